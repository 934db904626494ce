/*
 * Checks that ProfileRepository.save writes each profile to the profile index under a prefixed
 * document id, nests birthday, gender and address under info, and merges a second save of the same
 * id into the existing document.
 */
package com.pelnotix.development.repository;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.pelnotix.development.AbstractLocalNodeTest;
import com.pelnotix.development.entity.Profile;
import com.pelnotix.development.service.impl.AddressDataServiceImpl;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class ProfileRepositoryTest extends AbstractLocalNodeTest {

	@Autowired
	private ProfileRepository repo;

	private Profile profile(String id, String name, String birthday) {
		Profile profile = new Profile();
		profile.setId(id);
		profile.setName(name);
		profile.setBirthday(birthday);
		profile.setGender("female");
		// The address comes from the real parser, so the stored province and district maps reflect
		// its output for this text.
		profile.setAddress(new AddressDataServiceImpl().extractProvince("Quận 1, TP Hồ Chí Minh"));
		return profile;
	}

	@SuppressWarnings("unchecked")
	@Test
	void saveUpsertsProfilesWithTheirInfo() {
		repo.save(Lists.newArrayList(profile("1", "Lan", "1995"), profile("2", "Mai", "1900")));
		// Saving id 1 again replaces the name, yet the stored birthday stays 1995 and profile 2's
		// 1900 is absent, so neither 2019 nor 1900 reaches the stored info.
		repo.save(Lists.newArrayList(profile("1", "Lan Anh", "2019")));
		refresh();

		Map<String, Object> lan = source("profile", "profile", "profile_facebook_1");
		assertEquals("Lan Anh", lan.get("name"));
		Map<String, Object> info = (Map<String, Object>) lan.get("info");
		assertEquals("1995", info.get("birthday"));
		assertEquals("female", info.get("gender"));
		Map<String, Object> address = (Map<String, Object>) info.get("address");
		assertEquals(ImmutableMap.of("name", "Hồ Chí Minh", "type", "Thành phố"), address.get("province"));
		assertEquals(ImmutableMap.of("name", "1", "type", "Quận"), address.get("district"));
		assertFalse(((Map<String, Object>) source("profile", "profile", "profile_facebook_2").get("info"))
				.containsKey("birthday"));
		// Two saves of id 1 still leave two documents, one per profile id.
		assertEquals(2, client.prepareSearch("profile").get().getHits().getTotalHits());
	}
}
