/*
 * Turns a stored comment document into a new map that is ready to be written back, merging in
 * fields from the Page it belongs to. transformToMap copies the source and checks that platform,
 * id and industry are present. It builds pid from platform and id, strips the first underscore
 * segment from the feed and comment ids, and looks up the industry's relatedness flag to fill
 * isSubjectRelated. It then stamps page fields and removes crawler and analysis keys, changing
 * only the copy and never the caller's map.
 */
package com.pelnotix.development.service.impl;

import com.pelnotix.development.entity.Page;
import com.pelnotix.development.service.CommentTransformer;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.joda.time.DateTime;
import org.springframework.stereotype.Component;

@Component
public class CommentTransformerImpl implements CommentTransformer {

  /**
   * Keys are industry names and values are the name of the document's boolean field for that
   * industry; an industry missing from this table makes transformToMap throw.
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

    // Wrapped as unmodifiable so the shared static table cannot be changed after class
    // initialisation.
    INDUSTRY_TO_RELATED_FIELD = Collections.unmodifiableMap(temp);
  }

  @Override
  public Map<String, Object> transformToMap(Map<String, Object> source, Page page)
      throws Exception {
    // Every later put and remove acts on this shallow copy, so the caller's source map keeps its
    // keys, while nested values are shared.
    Map<String, Object> ret = Maps.newHashMap(source);

    // Each cast throws ClassCastException if the value is present but is not a String.
    String platform = (String) ret.get("platform");
    String id = (String) ret.get("id");
    String industry = (String) ret.get("industry");

    if (platform == null || id == null || industry == null) {
      throw new Exception("invalid");
    }

    // For example, platform "facebook" and id "123" give pid "facebook_123".
    String pid = buildId(platform, id);

    if (platform.equals("facebook")) {
      ret.put("privacy", page.getPrivacy());
      ret.put("graphData", page.getGraphData());
    }

    // Drop the leading segment (before the first underscore) of the feed id
    String feed = (String) ret.get("feed");
    if (feed != null) {
      String[] tokens = feed.split("_");
      // For example, "111_222_333" splits into three tokens and rejoins tokens 1 to 2 as
      // "222_333"; a value with no underscore becomes an empty string.
      feed = String.join("_", Arrays.copyOfRange(tokens, 1, tokens.length));
      ret.put("feed", feed);
    }

    // Same for the comment id
    String comment = (String) ret.get("comment");
    if (comment != null) {
      String[] tokens = comment.split("_");
      comment = String.join("_", Arrays.copyOfRange(tokens, 1, tokens.length));
      ret.put("comment", comment);
    }

    String relatedField = INDUSTRY_TO_RELATED_FIELD.get(industry);
    if (relatedField == null) {
      throw new Exception("related field invalid");
    }

    // An absent flag counts as false; a present value that is not a Boolean throws
    // ClassCastException.
    Boolean isRelated = ret.get(relatedField) != null
        ? (Boolean) ret.get(relatedField)
        : Boolean.FALSE;

    // Set for every platform, not only facebook.
    ret.put("graphData", page.getGraphData());
    ret.put("lastVisitedTime", new DateTime());
    ret.put("isSubjectRelated", isRelated);
    ret.put("pid", pid);
    ret.put("page", page.getEsId());
    ret.put("pageType", page.getPageType());
    ret.put("industries", page.getIndustries());
    // "industry" can be removed here only because its flag was already read above.
    ret.remove("logErrorCrawler");
    ret.remove("logDetailErrorCrawler");
    ret.remove("segments");
    ret.remove("topics");
    ret.remove("number_extracted_words");
    ret.remove("number_rejected_words");
    ret.remove("defaultAspects");
    ret.remove("defaultEntities");
    ret.remove("lastUpdateTime");
    ret.remove("pindex");
    ret.remove("ptype");
    ret.remove("platfrom");
    ret.remove("unchangedTime");
    ret.remove("industry");
    ret.remove("isAd");
    ret.remove("isHam");
    ret.remove("isQuest");
    ret.remove("isSentiment");
    ret.remove("isBikeRelated");
    ret.remove("isCarRelated");
    ret.remove("isFootballRelated");

    return ret;
  }

  private String buildId(String platform, String id) {
    return String.join("_", Lists.newArrayList(platform, id));
  }
}
