/*
 * Converts between stored page documents and Page objects. transformToMap copies a raw page map,
 * requires platform and id, and wraps the single industry in an industries list. For facebook it
 * also fills privacy, graphData, an upper-cased pageType and hasPermission, then sets
 * lastVisitedTime to the epoch and drops crawler keys. transform reads the stored shape (pageType,
 * industries, privacy, graphData) back into a Page whose esId is platform and id joined by an
 * underscore.
 */
package com.pelnotix.development.service.impl;

import com.pelnotix.development.entity.Page;
import com.pelnotix.development.service.PageTransformer;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.springframework.stereotype.Component;

@Component
public class PageTransformerImpl implements PageTransformer {

  @Override
  public Map<String, Object> transformToMap(Map<String, Object> source) throws Exception {
    Map<String, Object> ret = Maps.newHashMap(source);

    String platform = (String) source.get("platform");
    String id = (String) source.get("id");

    if (platform == null || id == null) {
      throw new Exception("invalid");
    }

    String industry = (String) source.get("industry");
    // A missing industry gives a one-element list that holds null.
    List<String> industries = Lists.newArrayList(industry);

    if (platform.equals("facebook")) {
      // Only groups carry their own privacy; pages default to OPEN
      String privacy = "OPEN";
      String type = (String) source.get("type");
      if (type != null) {
        if (type.equals("group")) {
          privacy = (String) source.get("privacy");
        }
      } else {
        // A missing type becomes "PAGE", while a given type is upper-cased below, so "group" is
        // stored as "GROUP".
        type = "PAGE";
      }

      // An absent graphData defaults to true; a present value that is not a Boolean throws
      // ClassCastException.
      boolean graphData = source.get("graphData") == null
                          ? true
                          : (Boolean) source.get("graphData");

      ret.put("privacy", privacy);
      ret.put("graphData", graphData);
      ret.put("pageType", type.toUpperCase());
      ret.put("hasPermission", true);
      ret.remove("type");
    }

    // Set to millisecond 0 here, whereas the feed and comment transforms stamp the current time.
    ret.put("lastVisitedTime", new DateTime(0L));
    ret.put("industries", industries);
    ret.remove("logErrorCrawler");
    ret.remove("industry");
    ret.remove("isBikeRelated");
    ret.remove("isCarRelated");
    ret.remove("isFootballRelated");
    ret.remove("logDetailErrorCrawler");
    ret.remove("logError");
    ret.remove("pid");
    ret.remove("pindex");
    ret.remove("ptype");
    ret.remove("webSearch");

    return ret;
  }

  @Override
  public Page transform(Map<String, Object> source) {
    String name = (String) source.get("name");
    String pageType = (String) source.get("pageType");
    String platform = (String) source.get("platform");
    String id = (String) source.get("id");
    String privacy = (String) source.get("privacy");
    Boolean graphData = (Boolean) source.get("graphData");
    // For example, "facebook" and "123" give "facebook_123"; a missing platform or id appears as
    // the text "null".
    String esId = platform + "_" + id;
    // Unchecked cast; a present value that is not a List throws ClassCastException.
    List<String> industries = (List<String>) source.get("industries");

    Page page = new Page();
    page.setId(id);
    page.setName(name);
    page.setPageType(pageType);
    page.setIndustries(industries);
    page.setPlatform(platform);
    page.setEsId(esId);
    page.setPrivacy(privacy);
    page.setGraphData(graphData);

    return page;
  }
}
