/*
 * Exports the text field of every hit from a scrolled Elasticsearch search to a UTF-8 file, one
 * text per line. export starts the search through the repository's getNer, collects each page of
 * hits, and asks for the next page by scroll id until an empty page comes back.
 */
package com.pelnotix.development.service.impl;

import com.pelnotix.development.repository.TrainingRepository;
import com.pelnotix.development.service.ExportTraining;
import com.google.common.base.Charsets;
import com.google.common.collect.Lists;
import com.google.common.io.Files;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.elasticsearch.action.search.SearchResponse;
import org.elasticsearch.search.SearchHit;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ExportTrainingImpl implements ExportTraining {

  @Autowired
  private TrainingRepository repo;

  @Override
  public void export(String index, String type, String filePath) throws IOException {
    SearchResponse response = repo.getNer(index, type);
    List<String> data = Lists.newArrayList();
    // Follow the scroll until a page comes back without hits
    do {
      SearchHit[] hits = response.getHits().getHits();
      System.out.println("Crawling " + hits.length);
      for (SearchHit hit : hits) {
        // A hit without a text field adds null, which String.join later writes as the word "null".
        String text = (String) hit.getSource().get("text");
        data.add(text);
      }

      response = repo.searchByScrollId(response.getScrollId());
    } while (response.getHits().getHits().length > 0);

    File file = new File(filePath);
    String text = String.join("\n", data);
    Files.write(text, file, Charsets.UTF_8);
  }
}
