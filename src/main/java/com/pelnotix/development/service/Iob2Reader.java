package com.pelnotix.development.service;

/**
 * Maps one input text to one output string.
 */
public interface Iob2Reader {
	public String read(String text);
}
