/*
 * Reads a pipe-delimited UTF-8 file and takes the fourth field of each line as a token when that
 * field is made only of letters and digits. Each token is saved together with its raw line. Lines
 * with fewer than four fields, or with a non-matching fourth field, are logged with their 1-based
 * line number and skipped.
 */
package com.pelnotix.development.service.impl;

import com.pelnotix.development.model.Token;
import com.pelnotix.development.repository.TokenRepository;
import com.pelnotix.development.service.TokenService;
import com.google.common.base.Charsets;
import com.google.common.collect.Lists;
import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class TokenServiceImpl implements TokenService {

	@Autowired
	private TokenRepository repo;
	
	@Override
	public void execute(File file) {
		// matches() requires the whole field to fit, so "ab12" passes while "ab-12" or an empty
		// field fails.
		String regex = "([a-zA-Z0-9]+)";
		Pattern pattern = Pattern.compile(regex);
		
		try {
			List<String> result = Files.readLines(file, Charsets.UTF_8);
			List<Token> tokens = Lists.newArrayListWithExpectedSize(result.size());
			for(int i = 0; i < result.size(); i++) {
				String line = result.get(i);
				// The pipe is escaped because split takes a regex. String.split also drops
				// trailing empty fields, so "a|b|c|" gives only three parts and is rejected.
				String[] parts = line.split("\\|");
				// the token is expected in the fourth field
				if(parts.length > 3) {
					Matcher matcher = pattern.matcher(parts[3]);
					if(matcher.matches()) {
						String tok = matcher.group(1);
						Token token = new Token();
						token.setToken(tok);
						token.setRaw(line);
						tokens.add(token);
					} else {
						System.out.println("invalid format " + (i + 1));
					}
				} else {
					System.out.println("invalid format " + (i + 1));
				}
			}
			System.out.println("tokens: " + tokens.size());
			// All valid tokens are saved in one call after the whole file is read; an IOException
			// means nothing is saved and is thrown as UncheckedIOException.
			repo.saveAll(tokens);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

}
