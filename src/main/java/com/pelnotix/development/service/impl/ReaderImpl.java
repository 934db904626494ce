/*
 * Reads training data from disk into entity lists. readSpamHam and read parse a whole UTF-8 file
 * as a JSON array with Gson, and readDirectory turns each file in a folder into one record holding
 * that file's text and a given label. read also stamps each record with the given source name and
 * rewrites its human label to is_subject or non_subject.
 */
package com.pelnotix.development.service.impl;

import com.pelnotix.development.entity.SpamHamTrainingData;
import com.pelnotix.development.entity.TrainingData;
import com.pelnotix.development.service.Reader;
import com.google.common.base.Charsets;
import com.google.common.collect.Lists;
import com.google.common.io.Files;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.springframework.stereotype.Service;

@Service("trainingReader")
public class ReaderImpl implements Reader {

    @Override
    public List<SpamHamTrainingData> readSpamHam(String filePath) throws IOException {
        File file = new File(filePath);
        String result = Files.toString(file, Charsets.UTF_8);
        Gson gson = new Gson();

        // Gson returns null rather than an empty list when the file is empty.
        return gson.fromJson(result, new TypeToken<List<SpamHamTrainingData>>() {
        }.getType());
    }

    @Override
    public List<TrainingData> read(String filePath, String from) throws IOException {
        File file = new File(filePath);
        String result = Files.toString(file, Charsets.UTF_8);
        Gson gson = new Gson();

        List<TrainingData> ret = gson.fromJson(result, new TypeToken<List<TrainingData>>() {
        }.getType());

        // Normalize human labels; any other label throws
        for (TrainingData record : ret) {
            record.setFrom(from);
            // "is" is tested first, so "is_car" becomes "is_subject" and "non_car" becomes
            // "non_subject"; a null label throws NullPointerException.
            if (record.getHumanLabel().startsWith("is")) {
                record.setHumanLabel("is_subject");
            } else if (record.getHumanLabel().startsWith("non")) {
                record.setHumanLabel("non_subject");
            } else {
                // Records before the failing one have already been changed, but the list is not
                // returned.
                throw new IllegalArgumentException("wrong format: " + record.getHumanLabel());
            }
        }

        return ret;
    }

    @Override
    public List<TrainingData> readDirectory(String directory, String label) throws IOException {
        File folder = new File(directory);

        List<TrainingData> ret = Lists.newArrayList();

        // listFiles returns null when the path is not a readable directory, and the order of the
        // files is not guaranteed; a subdirectory makes the read throw IOException.
        for (File file : folder.listFiles()) {
            String result = Files.toString(file, Charsets.UTF_8);
            TrainingData data = new TrainingData();
            data.setHumanLabel(label);
            // The whole file content becomes one record; from is not set on these records.
            data.setRawText(result);
            ret.add(data);
        }

        return ret;
    }
}
