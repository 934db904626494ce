package com.pelnotix.development.service;

import com.pelnotix.development.entity.TrainingData;

/**
 * SourceConverter fixed to TrainingData, used to build classification index documents.
 */
public interface TrainingDataConverter extends SourceConverter<TrainingData> {

}
