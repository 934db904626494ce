package com.pelnotix.development.service;

import com.pelnotix.development.entity.SpamHamTrainingData;

/**
 * SourceConverter fixed to SpamHamTrainingData, used to build its index documents.
 */
public interface SpamHamConverter extends SourceConverter<SpamHamTrainingData>{

}
