package com.pelnotix.development.service.impl;

import com.pelnotix.development.entity.Page;
import com.pelnotix.development.service.FeedTransformer;
import com.google.common.collect.Maps;

import java.util.Collections;
import java.util.Map;

import org.joda.time.DateTime;
import org.springframework.stereotype.Component;

@Component
public class FeedTransformerImpl implements FeedTransformer {

  /**
   * Maps an industry to the source key holding its relatedness flag. An unknown industry makes
   * transformToMap throw.
   */
  private static final Map<String, String> INDUSTRY_TO_RELATED_FIELD;

  static {
    Map<String, String> temp = Maps.newHashMap();
    temp.put("cars", "isCarRelated");
    temp.put("bikes", "isBikeRelated");
    temp.put("football", "isFootballRelated");
    temp.put("mobile", "isMobileRelated");
    temp.put("celebrity", "isCelebRelated");
    temp.put("beauty_clinic", "isBeautyClinicRelated");
    temp.put("banks", "isBankRelated");
    temp.put("fmcg", "isFmcgRelated");
    temp.put("fashion", "isFashionRelated");
    temp.put("food_beverage", "isFoodBeverageRelated");
    temp.put("real_estate", "isRealEstateRelated");
    temp.put("insurance", "isInsuranceRelated");
    temp.put("education", "isEducationRelated");

    INDUSTRY_TO_RELATED_FIELD = Collections.unmodifiableMap(temp);
  }

  /**
   * Copies the feed source, adds page-level fields and drops crawler keys. Throws when platform,
   * id or industry is missing or the industry is unknown.
   */
  @Override
  public Map<String, Object> transformToMap(Map<String, Object> source, Page page)
      throws Exception {
    // Works on a shallow copy, so the caller's map keeps its keys.
    Map<String, Object> ret = Maps.newHashMap(source);

    String platform = (String) ret.get("platform");
    String id = (String) ret.get("id");
    String industry = (String) ret.get("industry");

    if (platform == null || id == null || industry == null) {
      throw new Exception("invalid");
    }

    if (platform.equals("facebook")) {
      // shareFrom is expected as three underscore-separated parts; the first is dropped
      String shareFrom = (String) ret.get("shareFrom");
      if (shareFrom != null) {
        String[] tokens = shareFrom.split("_");
        // Example: "a_b_c" becomes "b_c". Two or four parts reject the whole record.
        if (tokens.length != 3) {
          throw new Exception("invalid");
        }

        shareFrom = tokens[1] + "_" + tokens[2];
        ret.put("shareFrom", shareFrom);
      }

      ret.put("privacy", page.getPrivacy());
      ret.put("graphData", page.getGraphData());
    }

    String relatedField = INDUSTRY_TO_RELATED_FIELD.get(industry);
    if (relatedField == null) {
      throw new Exception("related field invalid");
    }

    // A missing flag counts as false. A non-Boolean value throws ClassCastException.
    Boolean isRelated = ret.get(relatedField) != null
                        ? (Boolean) ret.get(relatedField)
                        : Boolean.FALSE;

    ret.put("graphData", page.getGraphData());
    ret.put("isSubjectRelated", isRelated);
    ret.put("page", page.getEsId());
    ret.put("pageType", page.getPageType());
    ret.put("industries", page.getIndustries());
    // Stamped with the current time on every call.
    ret.put("lastVisitedTime", new DateTime());
    ret.remove("logErrorCrawler");
    ret.remove("logDetailErrorCrawler");
    ret.remove("segments");
    ret.remove("topics");
    ret.remove("number_extracted_words");
    ret.remove("number_rejected_words");
    ret.remove("defaultAspects");
    ret.remove("defaultEntities");
    ret.remove("lastUpdateTime");
    ret.remove("pid");
    ret.remove("pindex");
    ret.remove("ptype");
    ret.remove("platfrom");
    ret.remove("unchangedTime");
    ret.remove("industry");
    ret.remove("isAd");
    ret.remove("isHam");
    ret.remove("isQuest");
    ret.remove("isSentiment");

    return ret;
  }
}
