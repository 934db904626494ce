/*
 * Extracts a year from a date string by returning its first run of four digits, so "12/05/2018"
 * gives "2018"; if there is no such run, it returns null.
 */
package com.pelnotix.development.service.impl;

import com.pelnotix.development.service.DateTransformer;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.springframework.stereotype.Component;

@Component
public class DateTransformerImpl implements DateTransformer {
  private static final Pattern DATE_PATTERN = Pattern.compile("(\\d{4})");

  @Override
  public String transformToYear(String date) {
    Matcher m = DATE_PATTERN.matcher(date);
    if (m.find()) {
      return m.group(1);
    }
    return null;
  }
}
