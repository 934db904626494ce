package com.pelnotix.development.service;

import java.io.IOException;

public interface ExportTraining {
	/**
	 * Exports documents of type from sourceIndex into targetIndex. I/O errors propagate.
	 */
	public void export(String sourceIndex, String targetIndex, String type) throws IOException;
}
