/*
 * JPA access to Token rows keyed by Integer.
 */
package com.pelnotix.development.repository;

import com.pelnotix.development.model.Token;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface TokenRepository extends JpaRepository<Token, Integer>{
	
	/**
	 * Narrows the inherited findAll to tokens whose invalidAt is null.
	 */
	@Override
	@Query("SELECT a FROM Token a WHERE  a.invalidAt = NULL")
	public List<Token> findAll();
	
	

}
