/*
 * Stores a batch of Profile objects in a single call.
 */
package com.pelnotix.development.repository;

import com.pelnotix.development.entity.Profile;

import java.util.List;

public interface ProfileRepository {

	void save(List<Profile> profiles);

}
