/*
 * Loads an address JSON file at construction into three slug lookup tables and uses them to pick a
 * province and district out of free text; separately it converts a province, district and ward
 * spreadsheet into that JSON format. Keys and input text both go through StringUtil.normalize, so
 * matching compares slugs with slugs. extractProvince first looks for any province slug inside the
 * text and then for a district of that province; with no province it takes any district and uses
 * that district's province. The tables are filled once in the constructor and only read
 * afterwards, and a missing or malformed JSON file ends the process.
 */
package com.pelnotix.development.service.impl;

import com.pelnotix.development.commons.utils.StringUtil;
import com.pelnotix.development.entity.Address;
import com.pelnotix.development.entity.AddressEntity;
import com.pelnotix.development.entity.AddressEntityDTO;
import com.pelnotix.development.entity.AddressType;
import com.pelnotix.development.entity.District;
import com.pelnotix.development.entity.DistrictsProvince;
import com.pelnotix.development.entity.Province;
import com.pelnotix.development.entity.Ward;
import com.pelnotix.development.entity.WardsDistrict;
import com.pelnotix.development.service.AddressDataService;
import com.google.common.base.Charsets;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ListMultimap;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.google.common.io.Files;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class AddressDataServiceImpl implements AddressDataService {
	
	/**
	 * find() is unanchored, so the first position where a type word followed by a space occurs
	 * wins; group 1 is the type word and group 2 everything after the space. Without UNICODE_CASE
	 * only ASCII letters fold case, so accented letters must match in case.
	 */
	private static final Pattern TYPE_PATTERN = Pattern.compile("(Thành phố|Tỉnh|Quận|Huyện|Phường|Xã|Thị xã|Thị trấn) (.*)",
			Pattern.CASE_INSENSITIVE);
	
	/**
	 * Maps each province slug, and the same slug with hyphens removed, to its Province; a later
	 * province with the same key replaces the earlier one.
	 */
	private Map<String, Province> slugToProvince;
	
	/**
	 * Maps bare district-name slugs that contain a hyphen to every district with that name, so one
	 * key can hold districts of several provinces.
	 */
	private ListMultimap<String, District> slugToDistricts;
	
	/**
	 * Maps type-prefixed slugs, in full and acronym form, plus numbers with the acronym joined on,
	 * to their districts.
	 */
	private ListMultimap<String, District> fullSlugToDistricts;
	
	/**
	 * Loads the tables eagerly from a path relative to the working directory.
	 */
	public AddressDataServiceImpl() {
		init("address/address.json");
	}

	@Override
	public Address extractProvince(String text) {
		final String slugText = StringUtil.normalize(text);
		// findAny over a HashMap entry set: if the text contains slugs of two provinces, which one
		// is chosen is unspecified, and a short slug also matches inside a longer word.
		Optional<Province> optional = slugToProvince.entrySet().stream()
			.filter(it->slugText.contains(it.getKey()))
			.map(it->it.getValue())
			.findAny();
		
		Province province;
		District district;
		if (optional.isPresent()) {
			province = optional.get();
			// The district must belong to the found province; a district named in the text but
			// lying in another province is ignored and district stays null.
			district = getDistrict(slugText, it->province.equals(it.getProvince()));
		} else {
			// With no province found, any district is accepted and the province is then taken from
			// it.
			district = getDistrict(slugText, it->true);
			if (district != null) {
				province = district.getProvince();
			} else {
				province = null;
			}
		} 
		
		// An Address is always returned; rawAddress is set even when nothing was found, and then
		// district and province stay unset.
		Address address = new Address();
		address.setRawAddress(text);
		if (district != null) {
			AddressEntityDTO districtDTO = transform(district);
			address.setDistrict(districtDTO);
		} 
		
		if (province != null) {
			AddressEntityDTO provinceDTO = transform(province);
			address.setProvince(provinceDTO);
		}
		
		return address;
	}
	
	/**
	 * Copies only the first of the entity's names and the type's display name; an empty name list
	 * makes get(0) throw.
	 */
	private AddressEntityDTO transform(AddressEntity entity) {
		AddressEntityDTO ret = new AddressEntityDTO();
		ret.setName(entity.getNames().get(0));
		ret.setType(entity.getType().getName());
		return ret;
	}
	
	/**
	 * Type-prefixed keys are tried first; a key must not run on into a digit, so "quan-1" is not
	 * found in "quan-10". Bare multi-word names are tried only when none of those pass the
	 * predicate. Returns null if neither pass finds anything.
	 */
	private District getDistrict(String slugText, Predicate<District> predicate) {
		Set<District> fullSlugDistricts = Sets.newHashSet();
		// contains() is a quick pre-check before the regex; the key is quoted so its characters
		// stay literal. Only the character after the key is checked, so a key can still match at
		// the end of a longer preceding word.
		fullSlugToDistricts.keySet().stream()
			.filter(it->slugText.contains(it) && Pattern.compile(Pattern.quote(it) + "(?![0-9])").matcher(slugText).find())
			.forEach(it->fullSlugDistricts.addAll(fullSlugToDistricts.get(it)));
		
		// The set drops duplicate District objects; if several pass the predicate, findAny picks
		// any one of them.
		Optional<District> districtOptional = fullSlugDistricts.stream()
			.filter(predicate)
			.findAny();
		if (districtOptional.isPresent()) {
			return districtOptional.get();
		}
		
		Set<District> districts = Sets.newHashSet();
		// The fallback matches bare names by plain substring, without the digit check.
		slugToDistricts.keySet().stream()
			.filter(it->slugText.contains(it))
			.forEach(it->districts.addAll(slugToDistricts.get(it)));
		Optional<District> districtOptional2 = districts.stream()
				.filter(predicate)
				.findAny();
		if (districtOptional2.isPresent()) {
			return districtOptional2.get();
		}
		
		return null;
	}
	
	@Override
	public void exportAddressData(String input, String output) {
		List<DistrictsProvince> provinces = importAddressData(input);
		writeJson(output, provinces);
	}
	
	private String changeToSlug(String text) {
		return StringUtil.normalize(text);
	}
	
	/**
	 * Registers both the hyphenated and the hyphen-free form, so if normalize gives "ab-cd", both
	 * "ab-cd" and "abcd" map to the province.
	 */
	private void addSlug(Province province, final List<String> names) {
		names.stream().forEach(it->{
			String slug = changeToSlug(it);
			String nonHyphen = slug.replaceAll("-", "");
			slugToProvince.put(nonHyphen, province);
			slugToProvince.put(slug, province);
		});
	}
	
	/**
	 * For a type slug T with acronym A and a name slug "1", this stores "T-1" and "A-1" for the
	 * type-prefixed lookup, plus "A1" because the name is numeric.
	 */
	private void addSlugDistrict(final District district, final List<String> names, final AddressType type) {
		names.stream().forEach(it->{
			String slug = changeToSlug(it);
			String slugType = type.getSlug();
			String fullNameSlug = slugType + "-" + slug;
			String acronymSlugType = StringUtil.getAcronym(slugType);
			String acronymFullNameSlug = acronymSlugType + "-" + slug;
			
			// Without this check a single-word name would match as a bare substring anywhere in
			// the text, so such names are found only with their type in front.
			if (StringUtils.countMatches(slug, '-') > 0) {
				slugToDistricts.put(slug, district);
			}
			
			if (StringUtils.isNumeric(slug)) {
				String numericAddressTypeSlug = acronymSlugType + slug;
				fullSlugToDistricts.put(numericAddressTypeSlug, district);
			}
			
			fullSlugToDistricts.put(acronymFullNameSlug, district);			
			fullSlugToDistricts.put(fullNameSlug, district);
		});
	}
	
	/**
	 * Only provinces and their districts are indexed; any wards in the JSON are not read here.
	 */
	private void init(String input) {
		try {
			this.slugToProvince = Maps.newHashMap();
			this.slugToDistricts = ArrayListMultimap.create();
			this.fullSlugToDistricts = ArrayListMultimap.create();
			
			Type type = new TypeToken<List<DistrictsProvince>>() {}.getType();
			Gson gson = new Gson();
			// The TypeToken keeps the List element type through erasure, so Gson builds
			// DistrictsProvince objects.
			List<DistrictsProvince> provinces = gson.fromJson(Files.newReader(new File(input), Charsets.UTF_8), type);
			provinces.stream()
				.forEach(p->{
					// One Province object is built per entry and shared by all of its districts,
					// which lets the equals check in extractProvince compare them.
					Province province = new Province();
					province.setId(p.getId());
					province.setType(p.getType());
					List<String> names = p.getNames();
					province.setNames(names);
					
					addSlug(province, names);
					
					p.getDistricts().stream()
						.forEach(d->{
							District district = new District();
							district.setId(d.getId());
							district.setType(d.getType());
							district.setProvince(province);
							List<String> districtNames = d.getNames();
							district.setNames(districtNames);
							
							addSlugDistrict(district, d.getNames(), d.getType());
						});
				});
		} catch (JsonIOException | JsonSyntaxException | FileNotFoundException e) {
			// A missing or malformed file ends the JVM with status 1 instead of throwing.
			System.err.println("Address file error!");
			System.exit(1);
		}
	}
	
	/**
	 * Reads sheet 0. Row 0 is the header. Columns are province name and id, district name and id,
	 * then ward name and id. Id cells must be text holding an integer, or the POI getter or
	 * parseInt throws. Blank rows are skipped. An I/O error is thrown as UncheckedIOException.
	 */
	private List<DistrictsProvince> importAddressData(String excelFileName) {
		try {
			final FileInputStream excelFile = new FileInputStream(new File(excelFileName));
			Workbook workbook = new XSSFWorkbook(excelFile);

			Sheet sheet = workbook.getSheetAt(0);
			
			Row row;

			Map<String, AddressType> slugToType = Maps.newHashMap();
			// Keyed by province id, so provinces are returned in HashMap order, not in sheet
			// order.
			Map<Integer, DistrictsProvince> idToProvince = Maps.newHashMap();
			// row 0 is the header; getLastRowNum() is the index of the last row
			for (int i = 1; i <= sheet.getLastRowNum(); i++) {
				row = sheet.getRow(i);
				if (row == null) {
					continue;
				}
				String strProvince = row.getCell(0).getStringCellValue();
				Integer provinceId = Integer.parseInt(row.getCell(1).getStringCellValue());
				String strDistrict = row.getCell(2).getStringCellValue();
				Integer districtId = Integer.parseInt(row.getCell(3).getStringCellValue());
				String strWard = row.getCell(4).getStringCellValue();
				Integer wardId = Integer.parseInt(row.getCell(5).getStringCellValue());
				
				// Rows are merged into a tree: find the province by id, then the district by id,
				// then add the ward if its id is new. The names on later rows are ignored once an
				// id is known. Example: rows (P1,D1,W1), (P1,D1,W2), (P1,D2,W3) give one province
				// holding D1 with W1 and W2, and D2 with W3.
				if (idToProvince.containsKey(provinceId)) {
					DistrictsProvince province = idToProvince.get(provinceId);
					List<WardsDistrict> districts = province.getDistricts();
					Optional<WardsDistrict> districtOptional = districts.stream()
						.filter(it->it.getId().equals(districtId))
						.findAny();
					if (districtOptional.isPresent()) {
						WardsDistrict district = districtOptional.get();
						List<Ward> wards = district.getWards();
						Optional<Ward> wardOptional = wards.stream()
							.filter(it->it.getId().equals(wardId))
							.findAny();
						if (wardOptional.isPresent()) {
							// A ward id seen twice under the same district is reported and that
							// row is skipped.
							System.err.println("Address error, id: " + wardId);
						} else {
							Ward ward = createWard(slugToType, strWard, wardId);
							wards.add(ward);
						}
					} else {
						WardsDistrict district = createDistrict(slugToType, strDistrict, districtId);
						Ward ward = createWard(slugToType, strWard, wardId);
						district.getWards().add(ward);
						districts.add(district);
					}
				} else {
					DistrictsProvince province = createProvince(slugToType, strProvince, provinceId);
					WardsDistrict district = createDistrict(slugToType, strDistrict, districtId);
					Ward ward = createWard(slugToType, strWard, wardId);
					district.getWards().add(ward);
					province.getDistricts().add(district);
					idToProvince.put(provinceId, province);
				}		
			}
			
			excelFile.close();
			workbook.close();
			
			return new ArrayList<>(idToProvince.values());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
	
	/**
	 * Overwrites fileName with the list as UTF-8 JSON; an I/O error becomes UncheckedIOException.
	 */
	public void writeJson(String fileName, List<DistrictsProvince> provinces) {
		Gson gson = new Gson();
		String json = gson.toJson(provinces);
		File file = new File(fileName);
		try {
			Files.write(json, file, Charsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
	
	/**
	 * Starts with an empty mutable district list so later rows can append to it.
	 */
	private DistrictsProvince createProvince(Map<String, AddressType> slugToType, String name, Integer provinceId) {
		DistrictsProvince province = getEntity(slugToType, name, provinceId, DistrictsProvince.class);
		province.setDistricts(Lists.newArrayList());
		return province;
	}
	
	/**
	 * Starts with an empty mutable ward list so later rows can append to it.
	 */
	private WardsDistrict createDistrict(Map<String, AddressType> slugToType, String name, Integer districtId) {
		WardsDistrict district = getEntity(slugToType, name, districtId, WardsDistrict.class);
		district.setWards(Lists.newArrayList());
		return district;
	}
	
	private Ward createWard(Map<String, AddressType> slugToType, String name, Integer wardId) {
		return getEntity(slugToType, name, wardId, Ward.class);
	}
	
	/**
	 * Splits fullName with TYPE_PATTERN, so "Huyện X" gives type "Huyện" and names ["X"]; a name
	 * with no type word ends the JVM. Reflection needs an accessible no-arg constructor, and on an
	 * instantiation failure the trace is printed and null is returned.
	 */
	private <T extends AddressEntity> T getEntity(Map<String, AddressType> slugToType, String fullName, int id, Class<T> clazz) {
		try {
			Matcher m = TYPE_PATTERN.matcher(fullName);
			if (m.find()) {
				AddressType type = getType(slugToType, m.group(1));
				T entity = clazz.newInstance();
				entity.setId(id);
				String name = m.group(2);
				List<String> names = Lists.newArrayList(name);
				entity.setNames(names);
				entity.setType(type);
				return entity;
			} else {
				System.err.println("Address error: " + fullName);
				System.exit(1);
			}
		} catch (InstantiationException | IllegalAccessException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * Looks up the normalized type word in slugToType; when it is absent, it builds a new
	 * AddressType with that slug and the original word as name.
	 */
	private AddressType getType(Map<String, AddressType> slugToType, String name) {
		String slug = StringUtil.normalize(name);
		if (slugToType.containsKey(slug)) {
			return slugToType.get(slug);
		} else {
			AddressType type = new AddressType();
			type.setSlug(slug);
			type.setName(name);
			return type;
		}
	}
}
