/*
 * Loads the lines of a fixed local training file and saves them through the repository to a fixed
 * index and type, in batches of ten lines each tagged with a fixed user string.
 */
package com.pelnotix.development.service.impl;

import com.pelnotix.development.repository.TrainingRepository;
import com.google.common.base.Charsets;
import com.google.common.collect.Lists;
import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class NerTrainingDataImpl {

  @Autowired
  private TrainingRepository repo;

  public void run() {
    File file = new File("resources/ner/new-mobile/mobile_training.txt");
    try {
      List<String> result = Files.readLines(file, Charsets.UTF_8);
      // Save the lines in batches of 10
      for (List<String> partition : Lists.partition(result, 10)) {
        repo.saveSequenceTaggingData("datatraining-offline-mobile", "new-ner", partition, "test user");
      }
    } catch (IOException e) {
      // If the file cannot be read, the error is only printed, so run returns normally having
      // saved nothing.
      e.printStackTrace();
    }

  }
}
