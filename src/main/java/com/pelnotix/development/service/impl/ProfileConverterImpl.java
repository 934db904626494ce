/*
 * Builds a nested map from a Profile for storage. The top level holds name, id and two timestamps
 * taken at call time. An info map holds gender, a filtered birthday and, when the profile has an
 * address, an address map with the raw address and optional province and district maps of name and
 * type.
 */
package com.pelnotix.development.service.impl;

import com.pelnotix.development.entity.Address;
import com.pelnotix.development.entity.AddressEntityDTO;
import com.pelnotix.development.entity.Profile;
import com.pelnotix.development.service.ProfileConverter;
import com.google.common.collect.Maps;

import java.util.Map;

import org.joda.time.DateTime;
import org.springframework.stereotype.Service;

@Service
public class ProfileConverterImpl implements ProfileConverter {

  @Override
  public Map<String, Object> convertToMap(Profile profile) {
    Map<String, Object> profileSource = Maps.newHashMap();
    Address address = profile.getAddress();
    // Without an address, info has no address key at all rather than a null entry; the same holds
    // for a missing province or district.
    if (address != null) {
      Map<String, Object> addressMap = Maps.newHashMap();

      AddressEntityDTO province = address.getProvince();
      if (province != null) {
        Map<String, Object> provinceMap = Maps.newHashMap();

        provinceMap.put("name", province.getName());
        provinceMap.put("type", province.getType());

        addressMap.put("province", provinceMap);
      }

      AddressEntityDTO district = address.getDistrict();

      if (district != null) {
        Map<String, Object> districtMap = Maps.newHashMap();
        districtMap.put("name", district.getName());
        districtMap.put("type", district.getType());

        addressMap.put("district", districtMap);
      }

      // Put even when the raw address is null.
      addressMap.put("rawAddress", address.getRawAddress());

      profileSource.put("address", addressMap);
    }

    // Birthdays of 1900 and 2019 are not kept
    if (profile.getBirthday() != null
        && !profile.getBirthday().equals("1900")
        && !profile.getBirthday().equals("2019")) {
      // Compared as whole strings, so "1985" is kept, "1900" is dropped, and "1900-01-01" would be
      // kept.
      profileSource.put("birthday", profile.getBirthday());
    }

    // Always put, even when gender is null.
    profileSource.put("gender", profile.getGender());

    Map<String, Object> source = Maps.newHashMap();
    source.put("name", profile.getName());
    source.put("id", profile.getId());
    source.put("lastUpdatedTime", new DateTime());
    source.put("lastStandardizedTime", new DateTime());

    source.put("info", profileSource);

    return source;
  }
}
