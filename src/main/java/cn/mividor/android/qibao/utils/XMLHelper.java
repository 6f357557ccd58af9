/*
 * Converts XML strings into the Qibao model objects with an XmlPullParser: a whole QibaoRoleInfo
 * with its role, upgrade, equipment, bag, pets, children, guards and skills, or a single pet,
 * equipment item, guard, child, magic key, day book or prop. Each public method builds its own
 * parser over the string's bytes, walks the event stream once, and fills objects as start tags
 * arrive, mostly by reading an element's text with nextText(). The role and pet parsers keep
 * boolean flags that record which section the current tag is in, and attach finished objects and
 * lists when a container's end tag is reached. Private helpers map pet tags onto QibaoPet setters
 * and turn numeric codes into element labels. XML and I/O errors are caught inside each method,
 * and the object filled so far is returned.
 */
package cn.mividor.android.qibao.utils;

import android.util.Log;

import cn.mividor.android.qibao.model.QibaoChild;
import cn.mividor.android.qibao.model.QibaoEquipStar;
import cn.mividor.android.qibao.model.QibaoGuard;
import cn.mividor.android.qibao.model.QibaoMagicKey;
import cn.mividor.android.qibao.model.QibaoPet;
import cn.mividor.android.qibao.model.QibaoPetExtra_attrib;
import cn.mividor.android.qibao.model.QibaoPetMedicine_used;
import cn.mividor.android.qibao.model.QibaoProp;
import cn.mividor.android.qibao.model.QibaoPropDayBook;
import cn.mividor.android.qibao.model.QibaoPropDayBook.Attribute;
import cn.mividor.android.qibao.model.QibaoRole;
import cn.mividor.android.qibao.model.QibaoRoleEquip;
import cn.mividor.android.qibao.model.QibaoRoleInfo;
import cn.mividor.android.qibao.model.QibaoSkill;
import cn.mividor.android.qibao.model.QibaoText;
import cn.mividor.android.qibao.model.QibaoWuDao;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Holds no fields and each parse method creates its own parser and locals, so one instance can be
 * reused for any number of strings.
 */
public class XMLHelper {

	/**
	 * 解析角色信息
	 */
	public QibaoRoleInfo getQibaoRoleInfoForString(String xmlString) {

		// Parses a full role document in a single pass. Start tags open sections by setting a flag
		// and creating a fresh list or object, later start tags inside that section fill it, and
		// end tags attach the finished object to its list or to qibaoRoleInfo. Because lists are
		// attached only on their container's end tag, a document cut off partway through a section
		// leaves that section unset on the result.
		int eventType;
		// Each flag is set by its section's start tag and cleared by its end tag. The flags are
		// independent, so nested sections can have several set at once, and every branch below
		// tests its own flag on every start tag.
		boolean inPets = false, inEquip = false, inRole = false, inUpgrade = false, inChildren = false, inSeal = false, inMountStones = false, inExtraAttrib = false, inMedicineUsed = false;
		// 是否在包裹
		boolean isBag = false, inSkills = false, inWudao = false, inGuards = false;
		// Set between a child's start and end tags so that the skills branch accepts skill tags
		// without attributes for children, while role and pet skills need attributes.
		boolean inChild = false;
		XmlPullParser pullParser = null;

		// Created before parsing, so the method returns a non-null object even for empty or broken
		// input; sections that never close are left unset on it.
		QibaoRoleInfo qibaoRoleInfo = new QibaoRoleInfo();
		List<QibaoGuard> guardList = null;
		QibaoGuard qibaoGuard = null;
		// One variable serves both the role and the upgrade sections: the upgrade start tag
		// replaces it with a new object, and a wudao end tag writes into whichever object is
		// current at that moment.
		QibaoRole qibaoRole = null;
		QibaoWuDao wudao = null;
		// The container lists start as null and are created only by their container's start tag,
		// so the XML must open pets, equip, bag, children or guards before any of their entries.
		List<QibaoPet> petList = null;
		QibaoPet qibaoPet = null;
		List<QibaoRoleEquip> equipmentList = null;

		List<QibaoRoleEquip> bagList = null;
		// Equipment and bag items are tracked in separate variables, so the item end tag can
		// choose which one to store by checking whether the equip section is open.
		QibaoRoleEquip roleEquipment = null;
		QibaoRoleEquip bagEquipment = null;
		List<QibaoSkill> skillList = null;
		List<QibaoChild> childList = null;
		QibaoChild qibaoChild = null;

		// 临时参数解析装备信息属性
		List<QibaoText> attribList = null;
		// These per-item lists are shared by the equip and bag branches and are recreated whenever
		// an item starts, so entries never carry over from one item to the next.
		List<QibaoEquipStar> equipStarList = null;
		List<QibaoText> basic_attribList = null;
		List<QibaoText> basic_limitList = null;

		// 临时参数解析装备封印属性
		List<QibaoText> sealList = null;

		// 临时参数解析宠物信息inExtraAttrib
		List<QibaoPetMedicine_used> medicine_usedList = null;
		// Recreated at each pet start tag and handed to the current pet when its extra_attrib and
		// medicine_used end tags close.
		List<QibaoPetExtra_attrib> extra_attribList = null;

		try {
			// getBytes() uses the platform default charset, which on Android is UTF-8, matching
			// the encoding given to setInput. A null string throws NullPointerException here, and
			// neither catch clause handles it.
			pullParser = XmlPullParserFactory.newInstance().newPullParser();
			pullParser.setInput(new ByteArrayInputStream(xmlString.getBytes()),
					"UTF-8");
			// A freshly set input reports START_DOCUMENT; that event matches no case below, so the
			// first real work happens on the root start tag.
			eventType = pullParser.getEventType();

			// 开始解析
			while (eventType != XmlPullParser.END_DOCUMENT) {

				// 节点名称
				String nodeName = pullParser.getName();

				// getName() returns the element name for start and end tags and null for text, so
				// text events fall through with no match. After nextText(), the parser sits on
				// that element's END_TAG and the loop's next() moves past it, so such end tags
				// never reach the END_TAG case; nodeName keeps the start tag's name for the rest
				// of this pass.
				switch (eventType) {
				// 标签开始
				case XmlPullParser.START_TAG:
					// ---------------------QibaoChild------------------------------

					if ("children".equals(nodeName)) {
						// The children list exists from here until the children end tag, when it
						// is stored on qibaoRoleInfo.
						Log.i("----->", "解析孩子基本信息开始");
						inChildren = true;
						childList = new ArrayList<QibaoChild>();
					}

					// Cleared by the child end tag; while set, the skills branch records every tag
					// inside skills, not only tags that carry attributes.
					if ("child".equals(nodeName)) {
						inChild = true;
					}

					// ---------------------QibaoGuard------------------------------
					if ("guards".equals(nodeName)) {// 解析守护的列表
						// The guard list is created here and stored when the guards end tag
						// closes.
						Log.i("----->", "解析守护基本信息开始");
						inGuards = true;
						guardList = new ArrayList<QibaoGuard>();
					}

					// ---------------------核心信息------------------------------

					if ("equip".equals(nodeName)) {// 解析人物装备信息
						Log.i("----->", "解析人物装备信息开始");
						// Opens the equipped-items section; everything until the equip end tag is
						// routed into roleEquipment and equipmentList.
						inEquip = true;
						equipmentList = new ArrayList<QibaoRoleEquip>();

					}

					if ("role".equals(nodeName)) {// 解析人物信息
						Log.i("----->", "解析人物基本信息开始");
						// A new QibaoRole is filled by the shared role/upgrade branch and stored
						// as the main role at the role end tag.
						inRole = true;
						qibaoRole = new QibaoRole();
					}

					if ("upgrade".equals(nodeName)) {// 解析元婴信息
						Log.i("----->", "解析元婴基本信息开始");
						inUpgrade = true;
						// Replacing the object keeps the role stored at the role end tag apart
						// from this one, which goes to setQibaoupgrade. This works only if role
						// closes before upgrade opens.
						qibaoRole = new QibaoRole();
					}

					if ("pets".equals(nodeName)) {// 解析宠物列表
						Log.i("----->", "解析宠物列表信息开始");
						inPets = true;
						petList = new ArrayList<QibaoPet>();
					}

					if ("bag".equals(nodeName)) {// 解析包裹道具信息
						Log.i("----->", "解析包裹道具信息开始");
						isBag = true;
						// Opens the bag section; items read here go to bagEquipment and, at each
						// item end tag outside equip, to bagList.
						bagList = new ArrayList<QibaoRoleEquip>();
					}
					// Everything under a pets element is routed to the current pet, which exists
					// only after a pet start tag, so pet fields must sit inside a pet element.
					if (inPets) {
						if ("pet".equals(nodeName)) {
							// Each pet gets its own extra-attribute and medicine lists, so values
							// from one pet never land on the next.
							qibaoPet = new QibaoPet();
							extra_attribList = new ArrayList<QibaoPetExtra_attrib>();
							medicine_usedList = new ArrayList<QibaoPetMedicine_used>();
						}
						if ("extra_attrib".equals(nodeName)) {
							// Marks the children of extra_attrib as name/level pairs; the
							// container itself is skipped by the check further down.
							inExtraAttrib = true;
						}
						if ("medicine_used".equals(nodeName)) {
							inMedicineUsed = true;
						}

						// 解析宠物天书
						if ("pet_godbooks".equals(nodeName)) {
							// godbook

							LogUtils.LogI(" 进入天书 pet_godbooks");
							// The godbooks are walked here by hand with next() rather than by the
							// outer loop. The walk steps one event at a time, so it follows the
							// books only when their tags follow each other with no text, such as
							// indentation, in between, because a text event has no name and ends
							// the while.
							qibaoPet.godBooks = new ArrayList<QibaoPropDayBook>();
							// Moves from the pet_godbooks start tag onto its first child, which
							// should be the first book tag.
							pullParser.next();// 跳过第一个节点

							LogUtils.LogI(" 进入天书 pet_godbooks 2 ="
									+ pullParser.getName());
							// All three book tag names are read the same way and may appear in any
							// mix. The loop ends at the pet_godbooks end tag; the outer loop then
							// continues with nodeName still set to pet_godbooks, which matches
							// nothing else below.
							while ("godbook".equals(pullParser.getName())
									|| "godbook_plus".equals(pullParser.getName())
									|| "godbook_extra".equals(pullParser.getName())) {
								LogUtils.LogI(" 进入天书 while循环");
								// Steps from the book's start tag onto its first field tag.
								pullParser.next();
								QibaoPropDayBook book = new QibaoPropDayBook();
								List<Attribute> attributeArray = new ArrayList<Attribute>();
								// The fields are read only in the order color, icon, level, name,
								// nimbus, req_level, and each one is optional. A field out of this
								// order or an unknown tag is not read and stops the fixed walk for
								// this book.
								if ("color".equals(pullParser.getName())) {
									LogUtils.LogI(" 进入天书 color");
									book.setColor(pullParser.nextText());
									// nextText() leaves the parser on the field's end tag, so this
									// next() moves onto the following field's start tag.
									pullParser.next();
								}
								if ("icon".equals(pullParser.getName())) {
									LogUtils.LogI(" 进入天书 icon");
									book.setIcon(pullParser.nextText());
									pullParser.next();
								}
								if ("level".equals(pullParser.getName())) {
									LogUtils.LogI(" 进入天书 level");
									book.setLevel(pullParser.nextText());
									pullParser.next();
								}
								if ("name".equals(pullParser.getName())) {
									LogUtils.LogI(" 进入天书 name");
									book.setName(pullParser.nextText());
									pullParser.next();
								}
								if ("nimbus".equals(pullParser.getName())) {
									LogUtils.LogI(" 进入天书 nimbus");
									book.setNimbus(pullParser.nextText());
									pullParser.next();
								}
								if ("req_level".equals(pullParser.getName())) {
									LogUtils.LogI(" 进入天书 req_level");
									book.setReq_level(pullParser.nextText());
									pullParser.next();
								}

								// 天书在当前循环中
								while ("attrib".equals(pullParser.getName())) {
									// Reads every consecutive attrib tag of the book; the loop
									// ends when the current tag is no longer attrib, normally the
									// book's end tag.
									LogUtils.LogI(" 进入天书 while 属性  循环");
									// Attribute is an inner class of QibaoPropDayBook, so each
									// entry is created through the book instance it belongs to.
									Attribute att = book.new Attribute();
									// Only the type and color attributes are copied; any other
									// attribute is ignored, and a missing one leaves the field at
									// the Attribute default.
									for (int i = 0; i < pullParser
											.getAttributeCount(); i++) {
										if ("type".equals(pullParser
												.getAttributeName(i))) {
											att.type = pullParser
													.getAttributeValue(i);
										} else if ("color".equals(pullParser
												.getAttributeName(i))) {
											att.color = pullParser
													.getAttributeValue(i);
										}

									}
									// The element text becomes the value, and the parser stops on
									// the attrib end tag.
									att.value = pullParser.nextText();
									LogUtils.LogI("type = " + att.type
											+ "color = " + att.color
											+ "value = " + att.value);
									attributeArray.add(att);

									// Moves onto the next attrib start tag or onto the end tag of
									// the book.
									pullParser.next();
								}

								// Steps past the book's end tag onto the next book's start tag or
								// onto the pet_godbooks end tag, which the while condition then
								// checks.
								pullParser.next();

								book.setAttributeArray(attributeArray);
								for (int j = 0; j < attributeArray.size(); j++) {
									LogUtils.LogI("type = "
											+ attributeArray.get(j).type
											+ "color = "
											+ attributeArray.get(j).color
											+ "value = "
											+ attributeArray.get(j).value);
								}
								qibaoPet.godBooks.add(book);
								LogUtils.LogI("天书==" + book.toString());
							}
						}

						/** 额域属性 */
						if (inExtraAttrib == true) {
							// Every tag nested in extra_attrib is read as an entry whose tag name
							// is the name and whose text is the level, for example a child tag
							// life with text 3 gives name life and level 3.
							if (!nodeName.equals("extra_attrib")) {

								QibaoPetExtra_attrib qibaoExtra_attrib = new QibaoPetExtra_attrib();
								qibaoExtra_attrib.setName(nodeName);
								qibaoExtra_attrib.setLevel(pullParser.nextText());
								extra_attribList.add(qibaoExtra_attrib);
							}
						}
						if (inMedicineUsed == true) {
							// Each medicine tag name is turned into a display name by
							// getmedicine_usedname, and its text is kept as the count.
							if (!nodeName.equals("medicine_used")) {
								QibaoPetMedicine_used qibaoMedicine_used = new QibaoPetMedicine_used();
								qibaoMedicine_used
										.setName(getmedicine_usedname(nodeName));
								qibaoMedicine_used
										.setNumber(pullParser.nextText());
								medicine_usedList.add(qibaoMedicine_used);
							}
						}
						if ("mount_stones".equals(nodeName)) {
							// Tags nested in mount_stones stay out of the pet's own fields until
							// the mount_stones end tag clears this flag.
							inMountStones = true;
						}
						if (!inMountStones) {
							// Runs for every start tag in the pets section, including containers
							// such as pets and pet, whose names match none of the pet fields.
							xmlPet(pullParser, nodeName, qibaoPet);

						}
					}

					// 当解析到装备
					if (inEquip) {
						// A new item begins with fresh lists for attributes, stars, limits, basic
						// attributes and seal entries; locality and upgrade come from the item
						// tag's own attributes, not from child elements.
						if ("item".equals(nodeName)) {
							roleEquipment = new QibaoRoleEquip();
							attribList = new ArrayList<QibaoText>();
							equipStarList = new ArrayList<QibaoEquipStar>();
							basic_limitList = new ArrayList<QibaoText>();
							basic_attribList = new ArrayList<QibaoText>();
							sealList = new ArrayList<QibaoText>();
							// 参数遍历//因为标签头里面有变量
							for (int i = 0; i < pullParser.getAttributeCount(); i++) {
								// Attributes are matched by exact name, and any other attribute on
								// the item tag is ignored.
								if (pullParser.getAttributeName(i).equals(
										"locality")) {
									roleEquipment
											.setLocality(pullParser.getAttributeValue(i));
								}
								if (pullParser.getAttributeName(i).equals(
										"upgrade")) {
									roleEquipment
											.setUpgrade(pullParser.getAttributeValue(i));
								}
							}
						}

						// 解析装备的信息
						if (!inSeal) {
							// Only attrib tags that carry attributes count as item attributes
							// here; inside a seal the same tag name feeds sealList instead.
							if ("attrib".equals(nodeName)
									&& pullParser.getAttributeCount() != 0) {
								String type = "";
								String color = "";
								for (int i = 0; i < pullParser
										.getAttributeCount(); i++) {
									if (pullParser.getAttributeName(i).equals(
											"type")) {
										type = pullParser.getAttributeValue(i);
									}
									if (pullParser.getAttributeName(i).equals(
											"color")) {
										color = pullParser.getAttributeValue(i);
									}
								}
								QibaoText text = new QibaoText(type, color);
								text.setValue(pullParser.nextText());
								attribList.add(text);
								// The setter is called after every add, so the item receives the
								// list as soon as it holds one entry; an item with no attrib tags
								// never has the setter called.
								roleEquipment.setAttribList(attribList);
							}

							// Unlike attrib, basic_attrib and basic_limit are read even without
							// attributes, with type and color staying empty strings.
							if ("basic_attrib".equals(nodeName)) {
								String type = "";
								String color = "";
								for (int i = 0; i < pullParser
										.getAttributeCount(); i++) {
									if (pullParser.getAttributeName(i).equals(
											"type")) {
										type = pullParser.getAttributeValue(i);
									}
									if (pullParser.getAttributeName(i).equals(
											"color")) {
										color = pullParser.getAttributeValue(i);
									}
								}
								QibaoText text = new QibaoText(type, color);
								text.setValue(pullParser.nextText());
								basic_attribList.add(text);
								roleEquipment.setBasic_attribList(basic_attribList);
							}
							if ("basic_limit".equals(nodeName)) {
								String type = "";
								String color = "";
								for (int i = 0; i < pullParser
										.getAttributeCount(); i++) {
									if (pullParser.getAttributeName(i).equals(
											"type")) {
										type = pullParser.getAttributeValue(i);
									}
									if (pullParser.getAttributeName(i).equals(
											"color")) {
										color = pullParser.getAttributeValue(i);
									}
								}
								QibaoText text = new QibaoText(type, color);
								text.setValue(pullParser.nextText());
								basic_limitList.add(text);
								roleEquipment.setBasic_limitList(basic_limitList);
							}

							// Each holes tag with attributes becomes a QibaoEquipStar built from
							// its pos and color, carrying the tag text as its value.
							if ("holes".equals(nodeName)
									&& pullParser.getAttributeCount() != 0) {
								String pos = "";
								String color = "";
								for (int i = 0; i < pullParser
										.getAttributeCount(); i++) {
									if (pullParser.getAttributeName(i).equals(
											"pos")) {
										pos = pullParser.getAttributeValue(i);
									}
									if (pullParser.getAttributeName(i).equals(
											"color")) {
										color = pullParser.getAttributeValue(i);
									}
								}
								QibaoEquipStar equipStar = new QibaoEquipStar(
										pos, color);
								equipStar.setValue(pullParser.nextText());
								equipStarList.add(equipStar);

								roleEquipment.setStarlist(equipStarList);
							}
						}
						/**
						 * 解析封印的信息
						 * */
						if ("seal".equals(nodeName)) {
							// From here until the seal end tag, level, name and polar go to the
							// seal fields rather than the item's own ones.
							inSeal = true;

						}
						if (inSeal == true) {
							// Seal attrib entries keep only their type; every one is given the
							// fixed color skyblue.
							if (!nodeName.equals("seal")) {
								if ("attrib".equals(nodeName)
										&& pullParser.getAttributeCount() != 0) {
									String type = "";
									for (int i = 0; i < pullParser
											.getAttributeCount(); i++) {
										if (pullParser.getAttributeName(i)
												.equals("type")) {
											type = pullParser
													.getAttributeValue(i);
										}

									}
									QibaoText text = new QibaoText(type,
											"skyblue");
									text.setValue(pullParser.nextText());
									sealList.add(text);
								}
							}
						}
						if (inSeal == true) {
							// These four tags, when inside a seal, describe the seal; polar is
							// turned from its number into a label by getPolar.
							if ("level".equals(nodeName)) {

								roleEquipment
										.setSeallevel(pullParser.nextText());
							}
							if ("name".equals(nodeName)) {

								roleEquipment
										.setSealname(pullParser.nextText());
							}
							if ("polar".equals(nodeName)) {

								roleEquipment.setSealpolar(getPolar(pullParser.nextText()));
							}

							if ("rank_desc".equals(nodeName)) {
								roleEquipment
										.setSealrank_desc(pullParser.nextText());
							}
						}

						// Amount, color, gender, icon and the fields below are read whether or not
						// a seal is open, so any such tag inside a seal also sets the item's
						// field.
						if ("amount".equals(nodeName)) {
							roleEquipment.setAmount(pullParser.nextText());
						}
						if ("color".equals(nodeName)) {
							roleEquipment.setColor(pullParser.nextText());
						}
						if ("gender".equals(nodeName)) {
							roleEquipment.setGender(pullParser.nextText());
						}
						if ("icon".equals(nodeName)) {
							roleEquipment.setIcon(pullParser.nextText());
						}
						// Outside a seal the same tag names describe the item itself; this split
						// keeps a seal's level and name from overwriting the item's.
						if (inSeal == false) {
							if ("level".equals(nodeName)) {
								roleEquipment
										.setLevel(pullParser.nextText());
							}
							if ("name".equals(nodeName)) {
								roleEquipment
										.setName(pullParser.nextText());
							}
							if ("polar".equals(nodeName)) {
								roleEquipment.setPolar(getPolar(pullParser.nextText()));
							}
						}

						if ("property_bind_attrib".equals(nodeName)) {
							roleEquipment
									.setProperty_bind_attrib(pullParser.nextText());
						}
						if ("rebuild_cumulate_rate".equals(nodeName)) {
							roleEquipment
									.setRebuild_cumulate_rate(pullParser.nextText());
						}
						if ("rebuild_level".equals(nodeName)) {
							roleEquipment
									.setRebuild_level(pullParser.nextText());
						}
						if ("recognize_recognized".equals(nodeName)) {
							roleEquipment
									.setRecognize_recognized(pullParser.nextText());
						}
						if ("req_con".equals(nodeName)) {
							roleEquipment.setReq_con(pullParser.nextText());
						}
						if ("req_dex".equals(nodeName)) {
							roleEquipment.setReq_dex(pullParser.nextText());
						}
						if ("req_level".equals(nodeName)) {
							roleEquipment.setReq_level(pullParser.nextText());
						}
						if ("req_str".equals(nodeName)) {
							roleEquipment.setReq_str(pullParser.nextText());
						}
						if ("req_wiz".equals(nodeName)) {
							roleEquipment.setReq_wiz(pullParser.nextText());
						}
						if ("seal_icon".equals(nodeName)) {
							roleEquipment.setSeal_icon(pullParser.nextText());
						}
						if ("source".equals(nodeName)) {
							roleEquipment.setSource(pullParser.nextText());
						}
						if ("suit_polar".equals(nodeName)) {
							// suit_polar is decoded by getSuit_polar, which reads the number as a
							// hex bit value rather than as a plain code.
							roleEquipment.setSuit_polar(getSuit_polar(pullParser.nextText()));
						}
						if ("nimbus".equals(nodeName)) {
							roleEquipment.setNimbus(pullParser.nextText());
						}
						if ("durability".equals(nodeName)) {
							roleEquipment.setDurability(pullParser.nextText());
						}
						if ("max_durability".equals(nodeName)) {
							roleEquipment.setMax_durability(pullParser.nextText());
						}
						if ("exp".equals(nodeName)) {
							roleEquipment.setExp(pullParser.nextText());
						}
						if ("exp_to_next_level".equals(nodeName)) {
							roleEquipment.setExp_to_next_level(pullParser.nextText());
						}
						
						if("item_polar".equals(nodeName)){
							// item_polar uses its own mapping in getItemPolar, where 0 and 1 both
							// stand for the same label.
							roleEquipment.setItem_polar(getItemPolar(pullParser.nextText()));
						}
						if("extra_skill".equals(nodeName)){
							roleEquipment.setExtra_skill(pullParser.nextText());
						}
						
						if("extra_skill_level".equals(nodeName)){
							roleEquipment.setExtra_skill_level(pullParser.nextText());
						}
						if("cur_exp".equals(nodeName)){
							roleEquipment.setCur_exp(pullParser.nextText());
						}
						if("evolve_level".equals(nodeName)){
							roleEquipment.setEvolve_level(pullParser.nextText());
						}
						if("extra_desc".equals(nodeName)){
							roleEquipment.setExtra_desc(pullParser.nextText());
						}						
						if("upgrade_type".equals(nodeName)){         
							roleEquipment.setUpgrade_type(pullParser.nextText());
						}
					}

					// 当解析到包裹道具
					if (isBag) {// 当解析到包裹道具标签时
						// A bag item gets fresh attrib, basic_attrib and basic_limit lists. The
						// bag has no star or seal lists, so any seal and holes tags inside a bag
						// item are not read into it.
						if ("item".equals(nodeName)) {
							bagEquipment = new QibaoRoleEquip();
							attribList = new ArrayList<QibaoText>();
							basic_limitList = new ArrayList<QibaoText>();
							basic_attribList = new ArrayList<QibaoText>();
							// 参数遍历//因为标签头里面有变量
							for (int i = 0; i < pullParser.getAttributeCount(); i++) {
								if (pullParser.getAttributeName(i).equals(
										"locality")) {
									bagEquipment
											.setLocality(pullParser.getAttributeValue(i));
								}
								if (pullParser.getAttributeName(i).equals(
										"upgrade")) {
									bagEquipment
											.setUpgrade(pullParser.getAttributeValue(i));
								}
							}

						}
						// 解析包裹道具的信息
						if ("attrib".equals(nodeName)
								&& pullParser.getAttributeCount() != 0) {
							// Bag attribute tags are read the same way as equipped ones, but only
							// when the tag carries at least one attribute.
							String type = "";
							String color = "";
							for (int i = 0; i < pullParser.getAttributeCount(); i++) {
								if (pullParser.getAttributeName(i).equals("type")) {
									type = pullParser.getAttributeValue(i);
								}
								if (pullParser.getAttributeName(i)
										.equals("color")) {
									color = pullParser.getAttributeValue(i);
								}

							}
							QibaoText text = new QibaoText(type, color);
							text.setValue(pullParser.nextText());
							attribList.add(text);
							bagEquipment.setAttribList(attribList);
						}

						// In the bag, basic_attrib and basic_limit entries also need at least one
						// attribute, which differs from the equip branch.
						if ("basic_attrib".equals(nodeName)
								&& pullParser.getAttributeCount() != 0) {
							String type = "";
							String color = "";
							for (int i = 0; i < pullParser.getAttributeCount(); i++) {
								if (pullParser.getAttributeName(i).equals("type")) {
									type = pullParser.getAttributeValue(i);
								}
								if (pullParser.getAttributeName(i)
										.equals("color")) {
									color = pullParser.getAttributeValue(i);
								}
							}
							QibaoText text = new QibaoText(type, color);
							text.setValue(pullParser.nextText());
							basic_attribList.add(text);
							bagEquipment.setBasic_attribList(basic_attribList);
						}
						if ("basic_limit".equals(nodeName)
								&& pullParser.getAttributeCount() != 0) {
							String type = "";
							String color = "";
							for (int i = 0; i < pullParser.getAttributeCount(); i++) {
								if (pullParser.getAttributeName(i).equals("type")) {
									type = pullParser.getAttributeValue(i);
								}
								if (pullParser.getAttributeName(i)
										.equals("color")) {
									color = pullParser.getAttributeValue(i);
								}
							}
							QibaoText text = new QibaoText(type, color);
							text.setValue(pullParser.nextText());
							basic_limitList.add(text);
							bagEquipment.setBasic_limitList(basic_limitList);
						}
						// The bag branch has no seal flag, so a name, level or polar tag at any
						// depth inside a bag item sets the item's own field.
						if ("amount".equals(nodeName)) {
							bagEquipment.setAmount(pullParser.nextText());
						}
						if ("color".equals(nodeName)) {
							bagEquipment.setColor(pullParser.nextText());
						}
						if ("gender".equals(nodeName)) {
							bagEquipment.setGender(pullParser.nextText());
						}
						if ("icon".equals(nodeName)) {
							bagEquipment.setIcon(pullParser.nextText());
						}

						if ("name".equals(nodeName)) {
							bagEquipment.setName(pullParser.nextText());
						}
						if ("polar".equals(nodeName)) {
							bagEquipment.setPolar(getPolar(pullParser.nextText()));
						}
						if ("property_bind_attrib".equals(nodeName)) {
							bagEquipment.setProperty_bind_attrib(pullParser.nextText());
						}
						if ("rebuild_cumulate_rate".equals(nodeName)) {
							bagEquipment
									.setRebuild_cumulate_rate(pullParser.nextText());
						}
						if ("rebuild_level".equals(nodeName)) {
							bagEquipment.setRebuild_level(pullParser.nextText());
						}
						if ("recognize_recognized".equals(nodeName)) {
							bagEquipment
									.setRecognize_recognized(pullParser.nextText());
						}
						if ("req_con".equals(nodeName)) {
							bagEquipment.setReq_con(pullParser.nextText());
						}
						if ("req_dex".equals(nodeName)) {
							bagEquipment.setReq_dex(pullParser.nextText());
						}
						if ("req_level".equals(nodeName)) {
							bagEquipment.setReq_level(pullParser.nextText());
						}
						if ("req_str".equals(nodeName)) {
							bagEquipment.setReq_str(pullParser.nextText());
						}
						if ("req_wiz".equals(nodeName)) {
							bagEquipment.setReq_wiz(pullParser.nextText());
						}
						if ("seal_icon".equals(nodeName)) {
							bagEquipment.setSeal_icon(pullParser.nextText());
						}
						if ("source".equals(nodeName)) {
							bagEquipment.setSource(pullParser.nextText());
						}
						if ("suit_polar".equals(nodeName)) {
							bagEquipment.setSuit_polar(getSuit_polar(pullParser.nextText()));
						}
						if ("nimbus".equals(nodeName)) {
							bagEquipment.setNimbus(pullParser.nextText());
						}
						if ("durability".equals(nodeName)) {
							bagEquipment.setDurability(pullParser.nextText());
						}
						if ("max_durability".equals(nodeName)) {
							bagEquipment.setMax_durability(pullParser.nextText());
						}
						if ("exp".equals(nodeName)) {
							bagEquipment.setExp(pullParser.nextText());
						}
						if ("exp_to_next_level".equals(nodeName)) {
							bagEquipment.setExp_to_next_level(pullParser.nextText());
						}
						
						if("item_polar".equals(nodeName)){
							bagEquipment.setItem_polar(getItemPolar(pullParser.nextText()));
						}
						// level is read here after the other fields; in the bag, as with every
						// plain field, the last level tag of an item wins.
						if("level".equals(nodeName)){
							bagEquipment.setLevel(pullParser.nextText());
						}
						if("extra_skill".equals(nodeName)){
							bagEquipment.setExtra_skill(pullParser.nextText());
						}
						
						if("extra_skill_level".equals(nodeName)){
							bagEquipment.setExtra_skill_level(pullParser.nextText());
						}
						if("cur_exp".equals(nodeName)){
							bagEquipment.setCur_exp(pullParser.nextText());
						}
						if("evolve_level".equals(nodeName)){
							bagEquipment.setEvolve_level(pullParser.nextText());
						}
						if("extra_desc".equals(nodeName)){
							bagEquipment.setExtra_desc(pullParser.nextText());
						}						
						if("upgrade_type".equals(nodeName)){         
							bagEquipment.setUpgrade_type(pullParser.nextText());
						}
					}

					// 解析孩子列表属性
					if (inChildren) {

						// The child object exists from its start tag onward, so every child field
						// must sit inside a child element.
						if ("child".equals(nodeName)) {
							qibaoChild = new QibaoChild();
						}
						if ("capacity".equals(nodeName)) {
							qibaoChild.setCapacity(pullParser.nextText());
						}
						if ("child_damage_reduce".equals(nodeName)) {
							qibaoChild.setChild_damage_reduce(pullParser
									.nextText());
						}
						if ("child_ir_earth".equals(nodeName)) {
							qibaoChild.setChild_ir_earth(pullParser.nextText());
						}
						if ("child_ir_fire".equals(nodeName)) {
							qibaoChild.setChild_ir_fire(pullParser.nextText());
						}
						if ("child_ir_metal".equals(nodeName)) {
							qibaoChild.setChild_ir_metal(pullParser.nextText());
						}
						if ("child_ir_water".equals(nodeName)) {
							qibaoChild.setChild_ir_water(pullParser.nextText());
						}
						if ("child_ir_wood".equals(nodeName)) {
							qibaoChild.setChild_ir_wood(pullParser.nextText());
						}
						if ("child_rd_earth".equals(nodeName)) {
							qibaoChild.setChild_rd_earth(pullParser.nextText());
						}
						if ("child_rd_fire".equals(nodeName)) {
							qibaoChild.setChild_rd_fire(pullParser.nextText());
						}
						if ("child_rd_metal".equals(nodeName)) {
							qibaoChild.setChild_rd_metal(pullParser.nextText());
						}
						if ("child_rd_water".equals(nodeName)) {
							qibaoChild.setChild_rd_water(pullParser.nextText());
						}
						if ("child_rd_wood".equals(nodeName)) {
							qibaoChild.setChild_rd_wood(pullParser.nextText());
						}
						if ("child_reduce_phy".equals(nodeName)) {
							qibaoChild.setChild_reduce_phy(pullParser.nextText());
						}
						if ("child_score_book".equals(nodeName)) {
							qibaoChild.setChild_score_book(pullParser.nextText());
						}
						if ("child_score_equip".equals(nodeName)) {
							qibaoChild.setChild_score_equip(pullParser
									.nextText());
						}
						if ("child_score_lv".equals(nodeName)) {
							qibaoChild.setChild_score_lv(pullParser.nextText());
						}
						if ("child_score_skill".equals(nodeName)) {
							qibaoChild.setChild_score_skill(pullParser
									.nextText());
						}
						if ("dex".equals(nodeName)) {
							qibaoChild.setDex(pullParser.nextText());
						}
						if ("dex_effect".equals(nodeName)) {
							qibaoChild.setDex_effect(pullParser.nextText());
						}
						if ("exp".equals(nodeName)) {
							qibaoChild.setExp(pullParser.nextText());
						}
						if ("exp_to_next_level".equals(nodeName)) {
							qibaoChild.setExp_to_next_level(pullParser
									.nextText());
						}
						if ("food".equals(nodeName)) {
							qibaoChild.setFood(pullParser.nextText());
						}
						if ("icon".equals(nodeName)) {
							qibaoChild.setIcon(pullParser.nextText());
						}
						if ("intimacy".equals(nodeName)) {
							qibaoChild.setIntimacy(pullParser.nextText());
						}
						if ("level".equals(nodeName)) {
							qibaoChild.setLevel(pullParser.nextText());
						}
						if ("mag_power".equals(nodeName)) {
							qibaoChild.setMag_power(pullParser.nextText());
						}
						if ("max_food".equals(nodeName)) {
							qibaoChild.setMax_food(pullParser.nextText());
						}
						if ("max_mood".equals(nodeName)) {
							qibaoChild.setMax_mood(pullParser.nextText());
						}
						if ("mood".equals(nodeName)) {
							qibaoChild.setMood(pullParser.nextText());
						}
						if ("name".equals(nodeName)) {
							qibaoChild.setName(pullParser.nextText());
						}
						if ("phy_effect".equals(nodeName)) {
							qibaoChild.setPhy_effect(pullParser.nextText());
						}
						if ("phy_power".equals(nodeName)) {
							qibaoChild.setPhy_power(pullParser.nextText());
						}
						if ("physique".equals(nodeName)) {
							qibaoChild.setPhysique(pullParser.nextText());
						}
						if ("polar".equals(nodeName)) {
							// In this branch the child's polar number is turned into a label by
							// getPolar.
							qibaoChild.setPolar(getPolar(pullParser.nextText()));
						}
						if ("rank".equals(nodeName)) {
							qibaoChild.setRank(pullParser.nextText());
						}
						if ("stamina".equals(nodeName)) {
							qibaoChild.setStamina(pullParser.nextText());
						}
						if ("str".equals(nodeName)) {
							qibaoChild.setStr(pullParser.nextText());
						}
						if ("str_effect".equals(nodeName)) {
							qibaoChild.setStr_effect(pullParser.nextText());
						}
						if ("wisdom".equals(nodeName)) {
							qibaoChild.setWisdom(pullParser.nextText());
						}
						if ("wit_effect".equals(nodeName)) {
							qibaoChild.setWit_effect(pullParser.nextText());
						}
					}

					// 当解析到守护信息
					if (inGuards) {
						// A new guard is created for each guard element and added to guardList at
						// its end tag.
						if ("guard".equals(nodeName)) {
							qibaoGuard = new QibaoGuard();
						}
						if ("def".equals(nodeName)) {
							qibaoGuard.setDef(pullParser.nextText());
						}
						if ("def_effect".equals(nodeName)) {
							qibaoGuard.setDef_effect(pullParser.nextText());
						}
						if ("icon".equals(nodeName)) {
							qibaoGuard.setIcon(pullParser.nextText());
						}
						if ("life".equals(nodeName)) {
							qibaoGuard.setLife(pullParser.nextText());
						}
						if ("mag_effect".equals(nodeName)) {
							qibaoGuard.setMag_effect(pullParser.nextText());
						}
						if ("mag_power".equals(nodeName)) {
							qibaoGuard.setMag_power(pullParser.nextText());
						}
						if ("max_life".equals(nodeName)) {
							qibaoGuard.setMax_life(pullParser.nextText());
						}
						if ("name".equals(nodeName)) {
							qibaoGuard.setName(pullParser.nextText());
						}
						if ("phy_effect".equals(nodeName)) {
							qibaoGuard.setPhy_effect(pullParser.nextText());
						}
						if ("phy_power".equals(nodeName)) {
							qibaoGuard.setPhy_power(pullParser.nextText());
						}
						if ("polar".equals(nodeName)) {
							qibaoGuard.setPolar(getPolar(pullParser.nextText()));
						}
						if ("recognize_recognized".equals(nodeName)) {
							qibaoGuard.setRecognize_recognized(pullParser
									.nextText());
						}
						if ("religion".equals(nodeName)) {
							qibaoGuard.setReligion(pullParser.nextText());
						}
						if ("speed".equals(nodeName)) {
							qibaoGuard.setSpeed(pullParser.nextText());
						}
						if ("speed_effect".equals(nodeName)) {
							qibaoGuard.setSpeed_effect(pullParser.nextText());
						}
						if ("suit_icon".equals(nodeName)) {
							qibaoGuard.setSuit_icon(pullParser.nextText());
						}
					}

					// Role and upgrade share this branch and the same setters; which object
					// receives the values depends on which start tag last replaced qibaoRole.
					if (inRole || inUpgrade) {
						if ("attrib_point".equals(nodeName)) {
							qibaoRole.setAttrib_point(pullParser.nextText());
						}
						if ("cash".equals(nodeName)) {
							qibaoRole.setCash(pullParser.nextText());
						}
						if ("con".equals(nodeName)) {
							qibaoRole.setCon(pullParser.nextText());
						}
						if ("dex".equals(nodeName)) {
							qibaoRole.setDex(pullParser.nextText());
						}
						if ("earth".equals(nodeName)) {
							qibaoRole.setEarth(pullParser.nextText());
						}
						if ("exp".equals(nodeName)) {
							qibaoRole.setExp(pullParser.nextText());
						}
						if ("exp_to_next_level".equals(nodeName)) {
							qibaoRole.setExp_to_next_level(pullParser
									.nextText());
						}
						if ("fire".equals(nodeName)) {
							qibaoRole.setFire(pullParser.nextText());
						}
						if ("gid".equals(nodeName)) {
							qibaoRole.setGid(pullParser.nextText());
						}
						if ("icon".equals(nodeName)) {
							qibaoRole.setIcon(pullParser.nextText());
						}
						if ("level".equals(nodeName)) {
							qibaoRole.setLevel(pullParser.nextText());
						}
						if ("max_stamina".equals(nodeName)) {
							qibaoRole.setMax_stamina(pullParser.nextText());
						}
						if ("medicine_polar_point".equals(nodeName)) {
							qibaoRole.setMedicine_polar_point(pullParser
									.nextText());
						}
						// The tag names contain hyphens, while the setters use underscores; the
						// match is on the exact tag text.
						if ("medicine_used_baohua-yuluwan".equals(nodeName)) {
							qibaoRole.setMedicine_used_baohua_yuluwan(pullParser
									.nextText());
						}
						if ("medicine_used_jiuzhuan-xianlinglu"
								.equals(nodeName)) {
							qibaoRole
									.setMedicine_used_jiuzhuan_xianlinglu(pullParser
											.nextText());
						}
						if ("medicine_used_sanqingwan".equals(nodeName)) {
							qibaoRole.setMedicine_used_sanqingwan(pullParser
									.nextText());
						}
						if ("metal".equals(nodeName)) {
							qibaoRole.setMetal(pullParser.nextText());
						}
						if ("name".equals(nodeName)) {
							qibaoRole.setName(pullParser.nextText());
						}
						if ("party_contrib".equals(nodeName)) {
							qibaoRole.setParty_contrib(pullParser.nextText());
						}
						if ("party_name".equals(nodeName)) {
							qibaoRole.setParty_name(pullParser.nextText());
						}
						if ("polar".equals(nodeName)) {
							qibaoRole.setPolar(getPolar(pullParser.nextText()));
						}
						if ("polar_point".equals(nodeName)) {
							qibaoRole.setPolar_point(pullParser.nextText());
						}
						if ("pot".equals(nodeName)) {
							qibaoRole.setPot(pullParser.nextText());
						}
						if ("religion".equals(nodeName)) {
							qibaoRole.setReligion(pullParser.nextText());
						}
						if ("reputation".equals(nodeName)) {
							qibaoRole.setReputation(pullParser.nextText());
						}
						if ("stamina".equals(nodeName)) {
							qibaoRole.setStamina(pullParser.nextText());
						}
						if ("str".equals(nodeName)) {
							qibaoRole.setStr(pullParser.nextText());
						}
						if ("suit_icon".equals(nodeName)) {
							qibaoRole.setSuit_icon(pullParser.nextText());
						}
						if ("tao".equals(nodeName)) {
							qibaoRole.setTao(pullParser.nextText());
						}
						if ("title".equals(nodeName)) {
							qibaoRole.setTitle(pullParser.nextText());
						}
						if ("total_score".equals(nodeName)) {
							qibaoRole.setTotal_score(pullParser.nextText());
						}
						if ("upgrade_total".equals(nodeName)) {
							qibaoRole.setUpgrade_total(pullParser.nextText());
						}
						if ("upgrade_immortal".equals(nodeName)) {
							qibaoRole.setUpgrade_immortal(pullParser.nextText());
						}
						if ("upgrade_magic".equals(nodeName)) {
							qibaoRole.setUpgrade_magic(pullParser.nextText());
						}
						if ("water".equals(nodeName)) {
							qibaoRole.setWater(pullParser.nextText());
						}
						if ("wiz".equals(nodeName)) {
							qibaoRole.setWiz(pullParser.nextText());
						}
						if ("wood".equals(nodeName)) {
							qibaoRole.setWood(pullParser.nextText());
						}

					}

					// The wudao section is opened no matter which other flags are set, and each
					// wudao start tag begins a fresh object.
					if ("wudao".equals(nodeName)) {
						Log.e("wudaoLog", "开始解析悟道信息");
						wudao = new QibaoWuDao();
						inWudao = true;
					}
					// 解析悟道信息
					if (inWudao) {
						// Each field is plain tag text stored directly in the QibaoWuDao fields.
						// Because extra_attrib is read with nextText() here, its end tag is
						// skipped, so the extra_attrib end handler does not run for it.
						if ("wudao_stage".equals(nodeName)) {
							wudao.wudao_stage = pullParser.nextText();
						}
						if ("power".equals(nodeName)) {
							wudao.power = pullParser.nextText();
						}
						if ("speed".equals(nodeName)) {
							wudao.speed = pullParser.nextText();
						}
						if ("life".equals(nodeName)) {
							wudao.life = pullParser.nextText();
						}
						if ("extra_attrib".equals(nodeName)) {
							wudao.extra_attrib = pullParser.nextText();
						}
					}

					// A new skill list is started for every skills element; the end tag decides
					// whether it belongs to a role, a pet or a child.
					if ("skills".equals(nodeName)) {
						skillList = new ArrayList<QibaoSkill>();
						inSkills = true;
					}
					if (inSkills) {
						// A tag inside skills becomes a skill when it carries attributes, or for
						// any tag while a child is open. The skills container itself is excluded
						// so that it never becomes an entry.
						if (pullParser.getAttributeCount() != 0 || inChild) {
							if (!nodeName.equals("skills")) {
								QibaoSkill qibaoSkill = new QibaoSkill();
								qibaoSkill.setSkillName(nodeName);
								for (int i = 0; i < pullParser
										.getAttributeCount(); i++) {
									if (pullParser.getAttributeName(i).equals(
											"type")) {
										qibaoSkill.setSkillType(pullParser
												.getAttributeValue(i));

									}
									if (pullParser.getAttributeName(i).equals(
											"color")) {
										qibaoSkill.setSkillcolor(pullParser
												.getAttributeValue(i));

									}
								}
								// The tag name is the skill's name and its text is the level; type
								// and color come from the tag's attributes when present.
								qibaoSkill.setSkillLevel(pullParser.nextText());
								skillList.add(qibaoSkill);

							}
						}
					}
					// The start-tag branches above are not exclusive: one tag can be handled by
					// several of them if their flags are set together.
					break;
				// 标签结束
				case XmlPullParser.END_TAG:
					// Only end tags of containers and of elements whose text was not read with
					// nextText() reach this case.
					if ("role".equals(nodeName)) {
						Log.i("----->", "解析人物基本信息结束");
						// Stores the role object, which the upgrade start tag may then replace.
						qibaoRoleInfo.setQibaoRole(qibaoRole);
						inRole = false;
					}
					if ("upgrade".equals(nodeName)) {
						Log.i("----->", "解析元婴基本信息结束");
						// Stores the object built since the upgrade start tag as the upgrade
						// record.
						qibaoRoleInfo.setQibaoupgrade(qibaoRole);
						inUpgrade = false;
					}
					if ("wudao".equals(nodeName)) {
						// Attaches the wudao to the current qibaoRole, so a role or upgrade start
						// tag must come before wudao in the document.
						qibaoRole.setQibaoWD(wudao);
						Log.e("wudaoLog", "悟道解析结束");
						// =========测试打印=========//
						if (wudao.extra_attrib != null) {
							Log.e("wudaoLog",
									"悟道信息：extra_attrib="
											+ qibaoRole.getQibaoWuDao().extra_attrib);
						}
						if (wudao.wudao_stage != null) {
							Log.e("wudaoLog", "悟道信息：wudao_stage="
									+ qibaoRole.getQibaoWuDao().wudao_stage);
						}
						if (wudao.power != null) {
							Log.e("wudaoLog",
									"悟道信息：power="
											+ qibaoRole.getQibaoWuDao().power);
						}
						if (wudao.speed != null) {
							Log.e("wudaoLog",
									"悟道信息：speed="
											+ qibaoRole.getQibaoWuDao().speed);
						}
						if (wudao.life != null) {
							Log.e("wudaoLog",
									"悟道信息：life="
											+ qibaoRole.getQibaoWuDao().life);
						}
						if (wudao.def != null) {
							Log.e("wudaoLog",
									"悟道信息：def="
											+ qibaoRole.getQibaoWuDao().def);
						}
						inWudao = false;
					}

					// 技能列表
					if ("skills".equals(nodeName)) {

						// The list is given to every owner whose flag is set: role or upgrade,
						// pet, and child are checked in turn.
						if (inRole || inUpgrade) {
							qibaoRole.setSkillList(skillList);

						}
						if (inPets) {
							qibaoPet.setSkillList(skillList);
							for (QibaoSkill skill : skillList) {
								StringBuffer sb = new StringBuffer();

								sb.append(skill.getSkillType()
										+ skill.getSkillName()).append("(")
										.append(skill.getSkillLevel())
										.append(")").append("  ");
							}
						}

						// Gives the list to the current child; inChildren stays set for the whole
						// children section, so this uses the child started most recently.
						if (inChildren) {
							qibaoChild.setSkillList(skillList);
						}

						// Clearing the flag stops later tags from being read as skills until
						// another skills element opens.
						inSkills = false;
					}

					/**
					 * 例如 <pets>表示 宠物列表 </pets>
					 * */
					if ("pets".equals(nodeName)) {
						Log.i("----->", "解析宠物列表信息结束");
						// The pet list is stored only when pets closes, so pets read before a
						// parse error are not attached.
						qibaoRoleInfo.setPetList(petList);
						inPets = false;
					}

					if ("pet".equals(nodeName)) {
						// A pet is added when its end tag arrives, after its skills, extra
						// attributes and medicines have been set.
						petList.add(qibaoPet);
					}
					if ("guard".equals(nodeName)) {
						guardList.add(qibaoGuard);
					}
					// This and the later child end handler both run on the same tag: the child is
					// added here, and the inChild flag is cleared further down.
					if ("child".equals(nodeName)) {
						childList.add(qibaoChild);
					}

					if ("item".equals(nodeName)) {
						// An item end tag goes to equipmentList while equip is open and to bagList
						// in every other case, so item elements are expected only under equip or
						// bag.
						if (inEquip) {
							equipmentList.add(roleEquipment);
						} else {
							bagList.add(bagEquipment);
						}
					}
					if ("guards".equals(nodeName)) {
						Log.i("----->", "解析守护列表信息结束");
						qibaoRoleInfo.setGuardList(guardList);
						inGuards = false;
					}
					if ("children".equals(nodeName)) {
						Log.i("----->", "解析孩子基本信息结束");
						qibaoRoleInfo.setChildList(childList);
						inChildren = false;
					}
					if ("equip".equals(nodeName)) {
						Log.i("----->", "解析人物装备信息结束");
						// Stores the equipped list once equip closes; items added after this would
						// need a new equip element.
						qibaoRoleInfo.setEquipList(equipmentList);
						inEquip = false;
					}
					if ("bag".equals(nodeName)) {
						Log.i("------>", "解析包裹道具信息结束");
						// Stores the bag list when the bag section ends.
						qibaoRoleInfo.setPackageList(bagList);
						isBag = false;

					}
					if ("child".equals(nodeName)) {
						inChild = false;
					}
					if ("mount_stones".equals(nodeName)) {
						// Pet tags after the mount stones are routed into the pet fields again.
						inMountStones = false;
					}
					if ("medicine_used".equals(nodeName)) {
						// The pet's medicine list is handed over when medicine_used closes, with
						// one entry per child tag read.
						qibaoPet.setMedicine_used(medicine_usedList);
						inMedicineUsed = false;
					}
					if ("extra_attrib".equals(nodeName)) {
						// The extra attribute entries collected for the current pet are attached
						// when its extra_attrib container closes.
						qibaoPet.setExtra_attrib(extra_attribList);
						inExtraAttrib = false;
					}
					if ("seal".equals(nodeName)) {
						// Hands the seal entries to the item open at the moment; sealList is
						// recreated only at the next item start.
						roleEquipment.setSeallist(sealList);
						inSeal = false;
					}
					break;

				}

				// Advances to the next event; together with nextText() inside the branches, this
				// decides which events the switch will see.
				eventType = pullParser.next();
			}
		} catch (XmlPullParserException e) {
			// After an XML or I/O error the loop stops and the result carries only what was
			// attached before the failure. Other runtime errors, such as a bad number in getPolar,
			// are not caught here and reach the caller.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Never null; sections missing from the input leave their getters at the QibaoRoleInfo
		// defaults.
		return qibaoRoleInfo;
	}

	/**
	  * 解析单个宠物信息
	  * */
	public QibaoPet getQibaoPetForString(String str) {

		// Parses a document whose content is one pet, with no pets or pet wrapper needed. Fields
		// go through xmlPet, and skills, extra attributes and medicines are collected into lists
		// that are attached when their container tags close.
		int eventType;

		boolean inSkills = false;
		XmlPullParser pullParser = null;
		// Created on the START_DOCUMENT event, which the parser reports first after setInput, so
		// it exists before any start tag is handled.
		QibaoPet qibaoPet = null;
		// 临时参数解析宠物信息
		List<QibaoSkill> skillList = new ArrayList<QibaoSkill>();

		// The lists are created once because the whole input describes a single pet.
		List<QibaoPetExtra_attrib> extra_attribList = new ArrayList<QibaoPetExtra_attrib>();
		List<QibaoPetMedicine_used> medicine_usedList = new ArrayList<QibaoPetMedicine_used>();
		boolean inExtraAttrib = false;
		boolean inMedicineUsed = false;
		try {
			pullParser = XmlPullParserFactory.newInstance().newPullParser();
			pullParser.setInput(new ByteArrayInputStream(str.getBytes()),
					"UTF-8");
			eventType = pullParser.getEventType();

			// 开始解析
			while (eventType != XmlPullParser.END_DOCUMENT) {

				// 节点名称
				String nodeName = pullParser.getName();

				switch (eventType) {
				// 文档开始
				case XmlPullParser.START_DOCUMENT:
					Log.i("----->", "解析文档开始");
					// Reached once per parse; it is what guarantees a non-null pet for the later
					// setters.
					qibaoPet = new QibaoPet();
					break;
				// 标签开始
				case XmlPullParser.START_TAG:
					// 解析宠物天书
					if ("pet_godbooks".equals(nodeName)) {
						// godbook

						LogUtils.LogI(" 进入天书 pet_godbooks");
						// The same hand-driven walk as in the role parser, with one difference:
						// the three book kinds are read by separate loops in a fixed order.
						qibaoPet.godBooks = new ArrayList<QibaoPropDayBook>();
						// Moves from pet_godbooks onto its first child; this needs the tags to
						// follow each other without text events in between.
						pullParser.next();// 跳过第一个节点

						LogUtils.LogI(" 进入天书 pet_godbooks 2 ="
								+ pullParser.getName());
						// All godbook elements must come first, then godbook_plus, then
						// godbook_extra; a plain godbook placed after a godbook_plus is not
						// reached by these loops.
						while ("godbook".equals(pullParser.getName())) {
							LogUtils.LogI(" 解析  -->进入天书 while循环");
							pullParser.next();
							QibaoPropDayBook book = new QibaoPropDayBook();
							List<Attribute> attributeArray = new ArrayList<Attribute>();
							if ("color".equals(pullParser.getName())) {
								LogUtils.LogI(" 进入天书 color");
								book.setColor(pullParser.nextText());
								pullParser.next();
							}
							if ("icon".equals(pullParser.getName())) {
								LogUtils.LogI(" 进入天书 icon");
								book.setIcon(pullParser.nextText());
								pullParser.next();
							}
							if ("level".equals(pullParser.getName())) {
								LogUtils.LogI(" 进入天书 level");
								book.setLevel(pullParser.nextText());
								pullParser.next();
							}
							if ("name".equals(pullParser.getName())) {
								LogUtils.LogI(" 进入天书 name");
								book.setName(pullParser.nextText());
								pullParser.next();
							}
							if ("nimbus".equals(pullParser.getName())) {
								LogUtils.LogI(" 进入天书 nimbus");
								book.setNimbus(pullParser.nextText());
								pullParser.next();
							}
							if ("req_level".equals(pullParser.getName())) {
								LogUtils.LogI(" 进入天书 req_level");
								book.setReq_level(pullParser.nextText());
								pullParser.next();
							}

							// 天书在当前循环中
							while ("attrib".equals(pullParser.getName())) {
								LogUtils.LogI(" 进入天书   while 属性  循环");
								Attribute att = book.new Attribute();
								for (int i = 0; i < pullParser
										.getAttributeCount(); i++) {
									if ("type".equals(pullParser
											.getAttributeName(i))) {
										att.type = pullParser
												.getAttributeValue(i);
									} else if ("color".equals(pullParser
											.getAttributeName(i))) {
										att.color = pullParser
												.getAttributeValue(i);
									}

								}
								att.value = pullParser.nextText();

								attributeArray.add(att);

								pullParser.next();
							}

							// Moves off the book's end tag onto the next book or the pet_godbooks
							// end tag, which ends this loop when the name no longer matches.
							pullParser.next();

							book.setAttributeArray(attributeArray);

							for (int j = 0; j < attributeArray.size(); j++) {
								LogUtils.LogI(j
										+ "====="
										+ "type = "
										+ attributeArray.get(j).type
										+ "color = "
										+ attributeArray.get(j).color
										+ "value = "
										+ attributeArray.get(j).value);
							}

							qibaoPet.godBooks.add(book);
							LogUtils.LogI("天书==" + book.toString());
						}
						// Same field order and attribute handling as for godbook; entries go into
						// the same godBooks list, after the plain books.
						while ("godbook_plus".equals(pullParser.getName())) {
							LogUtils.LogI(" 解析  -->进入godbook_plus  while循环");
							pullParser.next();
							QibaoPropDayBook book = new QibaoPropDayBook();
							List<Attribute> attributeArray = new ArrayList<Attribute>();
							if ("color".equals(pullParser.getName())) {
								LogUtils.LogI(" 进入天书 color");
								book.setColor(pullParser.nextText());
								pullParser.next();
							}
							if ("icon".equals(pullParser.getName())) {
								LogUtils.LogI(" 进入天书 icon");
								book.setIcon(pullParser.nextText());
								pullParser.next();
							}
							if ("level".equals(pullParser.getName())) {
								LogUtils.LogI(" 进入天书 level");
								book.setLevel(pullParser.nextText());
								pullParser.next();
							}
							if ("name".equals(pullParser.getName())) {
								LogUtils.LogI(" 进入天书 name");
								book.setName(pullParser.nextText());
								pullParser.next();
							}
							if ("nimbus".equals(pullParser.getName())) {
								LogUtils.LogI(" 进入天书 nimbus");
								book.setNimbus(pullParser.nextText());
								pullParser.next();
							}
							if ("req_level".equals(pullParser.getName())) {
								LogUtils.LogI(" 进入天书 req_level");
								book.setReq_level(pullParser.nextText());
								pullParser.next();
							}

							// 天书在当前循环中
							while ("attrib".equals(pullParser.getName())) {
								LogUtils.LogI(" 进入天书godbook_plus   while 属性  循环");
								Attribute att = book.new Attribute();
								for (int i = 0; i < pullParser
										.getAttributeCount(); i++) {
									if ("type".equals(pullParser
											.getAttributeName(i))) {
										att.type = pullParser
												.getAttributeValue(i);
									} else if ("color".equals(pullParser
											.getAttributeName(i))) {
										att.color = pullParser
												.getAttributeValue(i);
									}

								}
								att.value = pullParser.nextText();

								attributeArray.add(att);

								pullParser.next();
							}

							pullParser.next();

							book.setAttributeArray(attributeArray);

							for (int j = 0; j < attributeArray.size(); j++) {
								LogUtils.LogI(j
										+ "====="
										+ "type = "
										+ attributeArray.get(j).type
										+ "color = "
										+ attributeArray.get(j).color
										+ "value = "
										+ attributeArray.get(j).value);
							}

							qibaoPet.godBooks.add(book);
							LogUtils.LogI("godbook_plus==" + book.toString());
						}
						// Last of the three loops; after it, any remaining tag under pet_godbooks
						// is handled by the outer loop as normal.
						while ("godbook_extra".equals(pullParser.getName())) {
							LogUtils.LogI(" 解析  -->进入godbook_extra   while循环");
							pullParser.next();
							QibaoPropDayBook book = new QibaoPropDayBook();
							List<Attribute> attributeArray = new ArrayList<Attribute>();
							if ("color".equals(pullParser.getName())) {
								LogUtils.LogI(" 进入天书 color");
								book.setColor(pullParser.nextText());
								pullParser.next();
							}
							if ("icon".equals(pullParser.getName())) {
								LogUtils.LogI(" 进入天书 icon");
								book.setIcon(pullParser.nextText());
								pullParser.next();
							}
							if ("level".equals(pullParser.getName())) {
								LogUtils.LogI(" 进入天书 level");
								book.setLevel(pullParser.nextText());
								pullParser.next();
							}
							if ("name".equals(pullParser.getName())) {
								LogUtils.LogI(" 进入天书 name");
								book.setName(pullParser.nextText());
								pullParser.next();
							}
							if ("nimbus".equals(pullParser.getName())) {
								LogUtils.LogI(" 进入天书 nimbus");
								book.setNimbus(pullParser.nextText());
								pullParser.next();
							}
							if ("req_level".equals(pullParser.getName())) {
								LogUtils.LogI(" 进入天书 req_level");
								book.setReq_level(pullParser.nextText());
								pullParser.next();
							}

							// 天书在当前循环中
							while ("attrib".equals(pullParser.getName())) {
								LogUtils.LogI(" 进入天书godbook_extra   while 属性  循环");
								Attribute att = book.new Attribute();
								for (int i = 0; i < pullParser
										.getAttributeCount(); i++) {
									if ("type".equals(pullParser
											.getAttributeName(i))) {
										att.type = pullParser
												.getAttributeValue(i);
									} else if ("color".equals(pullParser
											.getAttributeName(i))) {
										att.color = pullParser
												.getAttributeValue(i);
									}

								}
								att.value = pullParser.nextText();

								attributeArray.add(att);

								pullParser.next();
							}

							pullParser.next();

							book.setAttributeArray(attributeArray);

							for (int j = 0; j < attributeArray.size(); j++) {
								LogUtils.LogI(j
										+ "===="
										+ "type = "
										+ attributeArray.get(j).type
										+ "color = "
										+ attributeArray.get(j).color
										+ "value = "
										+ attributeArray.get(j).value);
							}

							qibaoPet.godBooks.add(book);
							LogUtils.LogI("godbook_extra==" + book.toString());
						}

					}

					// 解析宠物信息
					xmlPet(pullParser, nodeName, qibaoPet);

					// xmlPet runs before these flags are set, so each start tag is matched against
					// the pet fields first and against skills, medicines and extra attributes
					// after.
					if ("skills".equals(nodeName)) {
						inSkills = true;
					}
					if ("medicine_used".equals(nodeName)) {
						inMedicineUsed = true;
					}
					if ("extra_attrib".equals(nodeName)) {
						inExtraAttrib = true;
					}
					// 解析技能
					if (inSkills) {
						Log.i("----->", "nodeName" + "   " + nodeName);
						// Here only tags with attributes become skills, and the skills container
						// itself has none, so it is passed over naturally.
						if (pullParser.getAttributeCount() != 0) {
							QibaoSkill qibaoSkill = new QibaoSkill();
							qibaoSkill.setSkillName(nodeName);
							Log.i("----->", nodeName);
							for (int i = 0; i < pullParser
									.getAttributeCount(); i++) {
								if (pullParser.getAttributeName(i).equals(
										"type")) {
									qibaoSkill.setSkillType(pullParser
											.getAttributeValue(i));

								}
								if (pullParser.getAttributeName(i).equals(
										"color")) {
									qibaoSkill.setSkillcolor(pullParser
											.getAttributeValue(i));

								}
							}
							qibaoSkill.setSkillLevel(pullParser.nextText());
							skillList.add(qibaoSkill);
						}
					}
					// Every tag nested in extra_attrib becomes a name/level entry, the same as in
					// the role parser.
					if (inExtraAttrib == true) {
						if (!nodeName.equals("extra_attrib")) {

							QibaoPetExtra_attrib qibaoExtra_attrib = new QibaoPetExtra_attrib();
							qibaoExtra_attrib.setName(nodeName);
							qibaoExtra_attrib.setLevel(pullParser.nextText());
							extra_attribList.add(qibaoExtra_attrib);
						}
					}
					// Medicine tags are mapped to display names by getmedicine_usedname; an
					// unknown name gets that method's default.
					if (inMedicineUsed == true) {
						if (!nodeName.equals("medicine_used")) {
							QibaoPetMedicine_used qibaoMedicine_used = new QibaoPetMedicine_used();
							qibaoMedicine_used
									.setName(getmedicine_usedname(nodeName));
							qibaoMedicine_used.setNumber(pullParser.nextText());
							medicine_usedList.add(qibaoMedicine_used);
						}
					}
					break;
				// 标签结束
				case XmlPullParser.END_TAG:
					if ("skills".equals(nodeName)) {
						// The skill list is created once for the whole pet, so several skills
						// elements would append to one list.
						qibaoPet.setSkillList(skillList);
						inSkills = false;
					}

					if ("medicine_used".equals(nodeName)) {

						qibaoPet.setMedicine_used(medicine_usedList);
						inMedicineUsed = false;
					}
					if ("extra_attrib".equals(nodeName)) {
						qibaoPet.setExtra_attrib(extra_attribList);
						inExtraAttrib = false;
					}
					break;

				}

				// Any nextText() call made above has already moved the parser to the element's end
				// tag, so this step lands after that element.
				eventType = pullParser.next();

			}

		} catch (XmlPullParserException e) {
			// XML and I/O errors end parsing silently apart from the stack trace, and the pet is
			// returned with the fields read so far.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Null only if parsing failed before START_DOCUMENT was seen.
		return qibaoPet;
	}

	/**
	 * 解析单个装备信息
	 */
	public QibaoRoleEquip getEquipmentForString(String xmlString) {

		// Parses one equipment item from a flat tag list. Each tag name maps straight to a setter,
		// with no seal or section tracking, and lists are attached as soon as they receive an
		// entry.
		int eventType;

		XmlPullParser pullParser = null;

		// Returned as-is when the input has no item tag; an item start tag replaces it with a new
		// object.
		QibaoRoleEquip roleEquipment = new QibaoRoleEquip();

		// 临时参数解析装备信息属性
		List<QibaoText> attribList = new ArrayList<QibaoText>();
		// These three lists exist only after an item start tag, so basic_attrib, basic_limit and
		// holes tags must sit inside an item element.
		List<QibaoEquipStar> equipStarList = null;
		List<QibaoText> basic_attribList = null;
		List<QibaoText> basic_limitList = null;

		try {
			pullParser = XmlPullParserFactory.newInstance().newPullParser();
			pullParser.setInput(new ByteArrayInputStream(xmlString.getBytes()),
					"UTF-8");
			eventType = pullParser.getEventType();

			// 开始解析
			while (eventType != XmlPullParser.END_DOCUMENT) {

				// 节点名称
				String nodeName = pullParser.getName();

				switch (eventType) {
				// 文档开始
				case XmlPullParser.START_DOCUMENT:
					Log.i("----->", "解析文档开始");
					break;
				// 标签开始
				case XmlPullParser.START_TAG:

					if ("item".equals(nodeName)) {
						// Starting a new item drops any fields read before it; when several items
						// appear, only the last one is returned.
						roleEquipment = new QibaoRoleEquip();
						attribList = new ArrayList<QibaoText>();
						equipStarList = new ArrayList<QibaoEquipStar>();
						basic_limitList = new ArrayList<QibaoText>();
						basic_attribList = new ArrayList<QibaoText>();
						// 参数遍历//因为标签头里面有变量
						for (int i = 0; i < pullParser.getAttributeCount(); i++) {
							if (pullParser.getAttributeName(i).equals(
									"locality")) {
								roleEquipment.setLocality(pullParser
										.getAttributeValue(i));
							}
							if (pullParser.getAttributeName(i).equals("upgrade")) {
								roleEquipment.setUpgrade(pullParser
										.getAttributeValue(i));
							}
						}
					}

					// 解析装备的信息
					if ("attrib".equals(nodeName)
							&& pullParser.getAttributeCount() != 0) {
						// Type and color default to empty strings when the attrib tag lacks them.
						String type = "";
						String color = "";
						for (int i = 0; i < pullParser.getAttributeCount(); i++) {
							if (pullParser.getAttributeName(i).equals("type")) {
								type = pullParser.getAttributeValue(i);
							}
							if (pullParser.getAttributeName(i).equals("color")) {
								color = pullParser.getAttributeValue(i);
							}
						}
						Log.i("xmlTag", type);
						QibaoText text = new QibaoText(type, color);
						text.setValue(pullParser.nextText());
						attribList.add(text);
						roleEquipment.setAttribList(attribList);
					}

					// Unlike attrib, this branch runs without any attribute check, so a bare
					// basic_attrib tag still adds an entry with empty type and color.
					if ("basic_attrib".equals(nodeName)) {
						String type = "";
						String color = "";
						for (int i = 0; i < pullParser.getAttributeCount(); i++) {
							if (pullParser.getAttributeName(i).equals("type")) {
								type = pullParser.getAttributeValue(i);
							}
							if (pullParser.getAttributeName(i).equals("color")) {
								color = pullParser.getAttributeValue(i);
							}
						}
						QibaoText text = new QibaoText(type, color);
						text.setValue(pullParser.nextText());
						basic_attribList.add(text);
						roleEquipment.setBasic_attribList(basic_attribList);
					}
					if ("basic_limit".equals(nodeName)) {
						String type = "";
						String color = "";
						for (int i = 0; i < pullParser.getAttributeCount(); i++) {
							if (pullParser.getAttributeName(i).equals("type")) {
								type = pullParser.getAttributeValue(i);
							}
							if (pullParser.getAttributeName(i).equals("color")) {
								color = pullParser.getAttributeValue(i);
							}
						}
						QibaoText text = new QibaoText(type, color);
						text.setValue(pullParser.nextText());
						basic_limitList.add(text);
						roleEquipment.setBasic_limitList(basic_limitList);
					}

					// In this method holes tags are read even without attributes, giving a star
					// with empty pos and color.
					if ("holes".equals(nodeName)) {
						String pos = "";
						String color = "";
						for (int i = 0; i < pullParser.getAttributeCount(); i++) {
							if (pullParser.getAttributeName(i).equals("pos")) {
								pos = pullParser.getAttributeValue(i);
							}
							if (pullParser.getAttributeName(i).equals("color")) {
								color = pullParser.getAttributeValue(i);
							}
						}
						Log.i("xmlTag", pos);
						QibaoEquipStar equipStar = new QibaoEquipStar(pos, color);
						equipStar.setValue(pullParser.nextText());
						equipStarList.add(equipStar);

						roleEquipment.setStarlist(equipStarList);
					}

					// A name tag at any depth, including one inside a seal, sets the item's name,
					// and the last one read wins.
					if ("name".equals(nodeName)) {
						roleEquipment.setName(pullParser.nextText());
					}
					if ("req_level".equals(nodeName)) {
						roleEquipment.setReq_level(pullParser.nextText());
					}
					if ("amount".equals(nodeName)) {
						roleEquipment.setAmount(pullParser.nextText());
					}
					if ("color".equals(nodeName)) {
						roleEquipment.setColor(pullParser.nextText());
					}
					if ("gender".equals(nodeName)) {
						roleEquipment.setGender(pullParser.nextText());
					}
					if ("icon".equals(nodeName)) {
						roleEquipment.setIcon(pullParser.nextText());
					}
					// The polar number is turned into a label by getPolar; text that is not an
					// integer throws NumberFormatException, which is not caught here.
					if ("polar".equals(nodeName)) {
						roleEquipment.setPolar(getPolar(pullParser.nextText()));
					}
					if ("property_bind_attrib".equals(nodeName)) {
						roleEquipment.setProperty_bind_attrib(pullParser
								.nextText());
					}
					if ("rebuild_cumulate_rate".equals(nodeName)) {
						roleEquipment.setRebuild_cumulate_rate(pullParser
								.nextText());
					}
					if ("rebuild_level".equals(nodeName)) {
						roleEquipment.setRebuild_level(pullParser.nextText());
					}
					if ("recognize_recognized".equals(nodeName)) {
						roleEquipment.setRecognize_recognized(pullParser
								.nextText());
					}
					if ("req_con".equals(nodeName)) {
						roleEquipment.setReq_con(pullParser.nextText());
					}
					if ("req_dex".equals(nodeName)) {
						roleEquipment.setReq_dex(pullParser.nextText());
					}
					if ("req_str".equals(nodeName)) {
						roleEquipment.setReq_str(pullParser.nextText());
					}
					if ("req_wiz".equals(nodeName)) {
						roleEquipment.setReq_wiz(pullParser.nextText());
					}
					if ("seal_icon".equals(nodeName)) {
						roleEquipment.setSeal_icon(pullParser.nextText());
					}
					if ("source".equals(nodeName)) {
						roleEquipment.setSource(pullParser.nextText());
					}
					if ("suit_polar".equals(nodeName)) {
						roleEquipment.setSuit_polar(getSuit_polar(pullParser.nextText()));
					}
					if ("nimbus".equals(nodeName)) {
						roleEquipment.setNimbus(pullParser.nextText());
					}
					if ("evolve_level".equals(nodeName)) {
						roleEquipment.setEvolve_level(pullParser.nextText());
					}
					break;
				// 标签结束
				case XmlPullParser.END_TAG:

					break;

				}

				eventType = pullParser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The last item started, or the initial empty item when none was seen.
		return roleEquipment;
	}

	/**
	 * 解析单个守护信息
	 */
	public QibaoGuard getGuardForString(String str) {

		// Parses one guard from a flat list of tags, with each recognised tag name mapped to one
		// setter and everything else ignored.
		int eventType;

		XmlPullParser pullParser = null;
		QibaoGuard qibaoGuard = new QibaoGuard();

		List<QibaoGuard> guardList = new ArrayList<QibaoGuard>();
		try {
			pullParser = XmlPullParserFactory.newInstance().newPullParser();
			pullParser.setInput(new ByteArrayInputStream(str.getBytes()),
					"UTF-8");
			eventType = pullParser.getEventType();

			// 开始解析
			while (eventType != XmlPullParser.END_DOCUMENT) {

				// 节点名称
				String nodeName = pullParser.getName();

				switch (eventType) {
				// 文档开始
				case XmlPullParser.START_DOCUMENT:
					Log.i("----->", "解析文档开始");
					break;
				// 标签开始
				case XmlPullParser.START_TAG:
					// Matching is by tag name only, at any depth, so if a name occurs more than
					// once, the last occurrence wins.
					if ("def".equals(nodeName)) {
						qibaoGuard.setDef(pullParser.nextText());
					}
					if ("def_effect".equals(nodeName)) {
						qibaoGuard.setDef_effect(pullParser.nextText());
					}
					if ("icon".equals(nodeName)) {
						qibaoGuard.setIcon(pullParser.nextText());
					}
					if ("life".equals(nodeName)) {
						qibaoGuard.setLife(pullParser.nextText());
					}
					if ("mag_effect".equals(nodeName)) {
						qibaoGuard.setMag_effect(pullParser.nextText());
					}
					if ("mag_power".equals(nodeName)) {
						qibaoGuard.setMag_power(pullParser.nextText());
					}
					if ("max_life".equals(nodeName)) {
						qibaoGuard.setMax_life(pullParser.nextText());
					}
					if ("name".equals(nodeName)) {
						qibaoGuard.setName(pullParser.nextText());
					}
					if ("phy_effect".equals(nodeName)) {
						qibaoGuard.setPhy_effect(pullParser.nextText());
					}
					if ("phy_power".equals(nodeName)) {
						qibaoGuard.setPhy_power(pullParser.nextText());
					}
					if ("polar".equals(nodeName)) {
						// polar passes through getPolar, so a value of 1 to 5 becomes its label
						// and any other integer becomes the label for none.
						qibaoGuard.setPolar(getPolar(pullParser.nextText()));
					}
					if ("recognize_recognized".equals(nodeName)) {
						qibaoGuard.setRecognize_recognized(pullParser
								.nextText());
					}
					if ("religion".equals(nodeName)) {
						qibaoGuard.setReligion(pullParser.nextText());
					}
					if ("speed".equals(nodeName)) {
						qibaoGuard.setSpeed(pullParser.nextText());
					}
					if ("speed_effect".equals(nodeName)) {
						qibaoGuard.setSpeed_effect(pullParser.nextText());
					}
					if ("suit_icon".equals(nodeName)) {
						qibaoGuard.setSuit_icon(pullParser.nextText());
					}
					break;
				// 标签结束
				case XmlPullParser.END_TAG:

					break;

				}

				eventType = pullParser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Returned even when parsing fails; fields not yet read stay at their defaults.
		return qibaoGuard;
	}

	/**
	  * 解析单个孩子信息
	 */
	public QibaoChild getChildForString(String str) {

		// Parses one child from a flat list of tags, plus a skills section whose nested tags all
		// become skills.
		int eventType;

		XmlPullParser pullParser = null;
		QibaoChild qibaoChild = new QibaoChild();
		boolean inSkills = false;
		List<QibaoSkill> guardList = new ArrayList<QibaoSkill>();
		List<QibaoSkill> skillList = new ArrayList<QibaoSkill>();
		try {
			pullParser = XmlPullParserFactory.newInstance().newPullParser();
			pullParser.setInput(new ByteArrayInputStream(str.getBytes()),
					"UTF-8");
			eventType = pullParser.getEventType();

			// 开始解析
			while (eventType != XmlPullParser.END_DOCUMENT) {

				// 节点名称
				String nodeName = pullParser.getName();

				switch (eventType) {
				// 文档开始
				case XmlPullParser.START_DOCUMENT:
					Log.i("----->", "解析文档开始");
					break;
				// 标签开始
				case XmlPullParser.START_TAG:
					// Each recognised tag maps to one setter; tags with no branch, and their text,
					// are skipped.
					if ("capacity".equals(nodeName)) {
						qibaoChild.setCapacity(pullParser.nextText());
					}
					if ("child_damage_reduce".equals(nodeName)) {
						qibaoChild.setChild_damage_reduce(pullParser.nextText());
					}
					if ("child_ir_earth".equals(nodeName)) {
						qibaoChild.setChild_ir_earth(pullParser.nextText());
					}
					if ("child_ir_fire".equals(nodeName)) {
						qibaoChild.setChild_ir_fire(pullParser.nextText());
					}
					if ("child_ir_metal".equals(nodeName)) {
						qibaoChild.setChild_ir_metal(pullParser.nextText());
					}
					if ("child_ir_water".equals(nodeName)) {
						qibaoChild.setChild_ir_water(pullParser.nextText());
					}
					if ("child_ir_wood".equals(nodeName)) {
						qibaoChild.setChild_ir_wood(pullParser.nextText());
					}
					if ("child_rd_earth".equals(nodeName)) {
						qibaoChild.setChild_rd_earth(pullParser.nextText());
					}
					if ("child_rd_fire".equals(nodeName)) {
						qibaoChild.setChild_rd_fire(pullParser.nextText());
					}
					if ("child_rd_metal".equals(nodeName)) {
						qibaoChild.setChild_rd_metal(pullParser.nextText());
					}
					if ("child_rd_water".equals(nodeName)) {
						qibaoChild.setChild_rd_water(pullParser.nextText());
					}
					if ("child_rd_wood".equals(nodeName)) {
						qibaoChild.setChild_rd_wood(pullParser.nextText());
					}
					if ("child_reduce_phy".equals(nodeName)) {
						qibaoChild.setChild_reduce_phy(pullParser.nextText());
					}
					if ("child_score_book".equals(nodeName)) {
						qibaoChild.setChild_score_book(pullParser.nextText());
					}
					if ("child_score_equip".equals(nodeName)) {
						qibaoChild.setChild_score_equip(pullParser.nextText());
					}
					if ("child_score_lv".equals(nodeName)) {
						qibaoChild.setChild_score_lv(pullParser.nextText());
					}
					if ("child_score_skill".equals(nodeName)) {
						qibaoChild.setChild_score_skill(pullParser.nextText());
					}
					if ("dex".equals(nodeName)) {
						qibaoChild.setDex(pullParser.nextText());
					}
					if ("dex_effect".equals(nodeName)) {
						qibaoChild.setDex_effect(pullParser.nextText());
					}
					if ("exp".equals(nodeName)) {
						qibaoChild.setExp(pullParser.nextText());
					}
					if ("exp_to_next_level".equals(nodeName)) {
						qibaoChild.setExp_to_next_level(pullParser.nextText());
					}
					if ("food".equals(nodeName)) {
						qibaoChild.setFood(pullParser.nextText());
					}
					if ("icon".equals(nodeName)) {
						qibaoChild.setIcon(pullParser.nextText());
					}
					if ("intimacy".equals(nodeName)) {
						qibaoChild.setIntimacy(pullParser.nextText());
					}
					if ("level".equals(nodeName)) {
						qibaoChild.setLevel(pullParser.nextText());
					}
					if ("mag_power".equals(nodeName)) {
						qibaoChild.setMag_power(pullParser.nextText());
					}
					if ("max_food".equals(nodeName)) {
						qibaoChild.setMax_food(pullParser.nextText());
					}
					if ("max_mood".equals(nodeName)) {
						qibaoChild.setMax_mood(pullParser.nextText());
					}
					if ("mood".equals(nodeName)) {
						qibaoChild.setMood(pullParser.nextText());
					}
					if ("name".equals(nodeName)) {
						qibaoChild.setName(pullParser.nextText());
					}
					if ("phy_effect".equals(nodeName)) {
						qibaoChild.setPhy_effect(pullParser.nextText());
					}
					if ("phy_power".equals(nodeName)) {
						qibaoChild.setPhy_power(pullParser.nextText());
					}
					if ("physique".equals(nodeName)) {
						qibaoChild.setPhysique(pullParser.nextText());
					}
					if ("polar".equals(nodeName)) {
						qibaoChild.setPolar(pullParser.nextText());
					}
					if ("rank".equals(nodeName)) {
						qibaoChild.setRank(pullParser.nextText());
					}
					if ("stamina".equals(nodeName)) {
						qibaoChild.setStamina(pullParser.nextText());
					}
					if ("str".equals(nodeName)) {
						qibaoChild.setStr(pullParser.nextText());
					}
					if ("str_effect".equals(nodeName)) {
						qibaoChild.setStr_effect(pullParser.nextText());
					}
					if ("wisdom".equals(nodeName)) {
						qibaoChild.setWisdom(pullParser.nextText());
					}
					if ("wit_effect".equals(nodeName)) {
						qibaoChild.setWit_effect(pullParser.nextText());
					}

					// The flag turns every following start tag into a skill until the skills end
					// tag clears it.
					if ("skills".equals(nodeName)) {
						inSkills = true;
					}

					// skills 本身是容器标签，只解析其子标签
					if (inSkills && !"skills".equals(nodeName)) {
						QibaoSkill qibaoSkill = new QibaoSkill();
						qibaoSkill.setSkillName(nodeName);
						// Only the name and level are kept; type and color attributes on child
						// skill tags are not read here.
						qibaoSkill.setSkillLevel(pullParser.nextText());
						skillList.add(qibaoSkill);
					}
					break;
				// 标签结束
				case XmlPullParser.END_TAG:
					if ("skills".equals(nodeName)) {
						// The skill list is given to the child only when skills closes.
						qibaoChild.setSkillList(skillList);
						inSkills = false;
					}
					break;

				}

				eventType = pullParser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return qibaoChild;

	}

	/**
	 * 解析单个秘钥信息
	 * */
	public QibaoMagicKey getMagicKeyForString(String str) {

		// Reads one magic key by reacting to TEXT events: it remembers the name of the last start
		// or end tag and assigns each text to the field for that name. Seal values are told apart
		// from the key's own by the inSeal flag.
		QibaoMagicKey qibaoMagicKey = new QibaoMagicKey();
		// While set, level and name text goes to the seal fields, and attrib entries are gathered
		// into sealList.
		boolean inSeal = false;
		List<QibaoText> sealList = new ArrayList<QibaoText>();
		XmlPullParser parser = null;

		try {
			// Holds an attrib entry between its start tag, where the type is read, and its text
			// event, where the value is set and the entry is stored.
			QibaoText qibaoText = null;
			// 实例化工厂类自动选择xml解析类
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			// 设置可用命名空间
			factory.setNamespaceAware(true);
			// The factory is namespace-aware; the tag names compared below carry no prefix.
			parser = factory.newPullParser();
			// 完成输入类的指定
			parser.setInput(new ByteArrayInputStream(str.getBytes()), "UTF-8");
			// 获取事件的类型 START_DOCUMENT(开始节点) START_TAG END_TAG
			// END_DOCUMENT（文档尾部）
			int eventType = parser.getEventType();
			// 循环判断事件是否为最后的END_DOCUMENT
			String tagName = "";
			// Unlike the other parsers, text is taken from TEXT events in this loop, not pulled
			// with nextText().
			while (eventType != XmlPullParser.END_DOCUMENT) {
				// Text events keep the previous tag name, which is how each text is tied to the
				// tag that contains it.
				if (eventType != XmlPullParser.TEXT) {
					tagName = parser.getName();
				}
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:// 文档开始

					break;
				case XmlPullParser.START_TAG:
					// Seal detection happens before the attrib check, so attrib tags that follow
					// seal are read as seal entries.
					if ("seal".equals(tagName)) {
						inSeal = true;
					}
					// 解析封印
					if (inSeal) {
						if (!tagName.equals("seal")) {
							if ("attrib".equals(tagName)
									&& parser.getAttributeCount() != 0) {
								String type = "";
								for (int i = 0; i < parser.getAttributeCount(); i++) {
									if (parser.getAttributeName(i).equals(
											"type")) {
										type = parser.getAttributeValue(i);
									}

								}
								// Only attrib tags inside a seal that carry attributes create a
								// pending entry; its color is fixed to skyblue.
								qibaoText = new QibaoText(type, "skyblue");
							}
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if ("seal".equals(tagName)) {
						qibaoMagicKey.setAttribList(sealList);
						inSeal = false;
					}
					// Clearing the name stops text that follows a closing tag, such as whitespace,
					// from being assigned to that tag's field.
					tagName = "";
					break;
				case XmlPullParser.TEXT:

					// Text directly after the item start tag, for example whitespace before its
					// first child, starts a new key and discards any fields set so far; when item
					// has no such text, no reset happens.
					if ("item".equals(tagName)) {
						qibaoMagicKey = new QibaoMagicKey();
					}

					if ("amount".equals(tagName)) {
						qibaoMagicKey.setAmount((parser.getText()));
					}
					if ("color".equals(tagName)) {
						qibaoMagicKey.setColor((parser.getText()));
					}

					if ("exp".equals(tagName)) {
						qibaoMagicKey.setExp((parser.getText()));
					}
					if ("exp_to_next_level".equals(tagName)) {
						qibaoMagicKey.setExp_to_next_level((parser.getText()));
					}
					if ("extra_skill".equals(tagName)) {
						qibaoMagicKey.setExtra_skill((parser.getText()));
					}
					if ("extra_skill_level".equals(tagName)) {
						qibaoMagicKey
								.setExtra_skill_level((parser.getText()));
					}
					if ("icon".equals(tagName)) {
						qibaoMagicKey.setIcon((parser.getText()));
					}
					if ("item_polar".equals(tagName)) {
						qibaoMagicKey.setItem_polar(getItemPolar(parser.getText()));
					}
					if ("recognize_recognized".equals(tagName)) {
						qibaoMagicKey
								.setRecognize_recognized((parser.getText()));
					}

					// Outside a seal, level and name text set the key's own fields; inside one
					// they are handled further down.
					if (!inSeal) {
						if ("level".equals(tagName)) {
							qibaoMagicKey.setLevel((parser.getText()));
						}

						if ("name".equals(tagName)) {
							qibaoMagicKey.setName((parser.getText()));
						}
					}
					if ("nimbus".equals(tagName)) {
						qibaoMagicKey.setNimbus((parser.getText()));
					}
					if ("req_level".equals(tagName)) {
						qibaoMagicKey.setReq_level((parser.getText()));
					}
					if ("property_bind_attrib".equals(tagName)) {
						qibaoMagicKey
								.setProperty_bind_attrib((parser.getText()));
					}
					if ("source".equals(tagName)) {
						qibaoMagicKey.setSource((parser.getText()));
					}

					// Stores the pending entry when its text arrives and clears it, so each attrib
					// adds at most one entry. An attrib with no text produces no TEXT event, and
					// its entry is replaced by the next attrib start.
					if ("attrib".equals(tagName) && qibaoText != null) {

						qibaoText.setValue(parser.getText());

						sealList.add(qibaoText);
						qibaoText = null;

					}

					// Seal fields; polar passes through getPolar, so its text must be an integer.
					if (inSeal) {
						if ("level".equals(tagName)) {
							qibaoMagicKey.setSeallevel((parser.getText()));
						}

						if ("name".equals(tagName)) {
							qibaoMagicKey.setSealname((parser.getText()));
						}

						if ("polar".equals(tagName)) {
							qibaoMagicKey.setSealpolar(getPolar(parser
									.getText()));
						}

						if ("rank_desc".equals(tagName)) {
							qibaoMagicKey.setSealrank_desc((parser.getText()));
						}

					}
					break;

				}

				// 如果xml没有结束，则导航到下一个节点
				eventType = parser.next();
			}

			// Reached only when the document ends without an exception.
			Log.i("keyLog", "End document");

		} catch (XmlPullParserException e) {
		} catch (IOException e) {
			// An XmlPullParserException is swallowed with no output; an I/O error prints its
			// trace. Either way the key filled so far is returned.
			e.printStackTrace();
		}
		// Never null; the key was replaced only by text following an item start tag.
		return qibaoMagicKey;
	}

	/**
	  * 解析天书信息
	 */
	public QibaoPropDayBook getPropBookForXMLString(String xmlString) {
		// Parses one day book from a flat list of tags; every attrib tag, at any depth, adds an
		// entry to one attribute list.
		QibaoPropDayBook dayBook = new QibaoPropDayBook();
		// Collected across the whole parse and attached after the try block, so the book receives
		// its attributes even when parsing stops on an error.
		List<Attribute> attributeArray = new ArrayList<Attribute>();

		XmlPullParser parser;
		try {
			parser = XmlPullParserFactory.newInstance().newPullParser();
			parser.setInput(new ByteArrayInputStream(xmlString.getBytes()),
					"UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {

				// Null for text events, which match no branch of the else-if chain.
				String nodeName = parser.getName();

				switch (eventType) {
				// 文档开始
				case XmlPullParser.START_DOCUMENT: {

				}
					break;
				// 标签开始
				case XmlPullParser.START_TAG: {
					// A tag matches at most one branch of the chain, so each start tag calls
					// nextText() at most once.
					if ("amount".equals(nodeName)) {
						dayBook.setAmount(parser.nextText());
					} else if ("color".equals(nodeName)) {
						dayBook.setColor(parser.nextText());
					} else if ("icon".equals(nodeName)) {
						dayBook.setIcon(parser.nextText());
					} else if ("important_item".equals(nodeName)) {
						dayBook.setImportant_item(parser.nextText());
					} else if ("level".equals(nodeName)) {
						dayBook.setLevel(parser.nextText());
					} else if ("name".equals(nodeName)) {
						dayBook.setName(parser.nextText());
					} else if ("nimbus".equals(nodeName)) {
						dayBook.setNimbus(parser.nextText());
					} else if ("req_level".equals(nodeName)) {
						dayBook.setReq_level(parser.nextText());
					}

					else if ("prop_desc".equals(nodeName)) {
						dayBook.setProp_desc(parser.nextText());

					}

					else if ("attrib".equals(nodeName)) {
						// Each attrib becomes an inner Attribute with its type and color
						// attributes and its text as the value.
						Attribute att = dayBook.new Attribute();
						for (int i = 0; i < parser.getAttributeCount(); i++) {
							if ("type".equals(parser.getAttributeName(i))) {
								att.type = parser.getAttributeValue(i);
							} else if ("color".equals(parser
									.getAttributeName(i))) {
								att.color = parser.getAttributeValue(i);
							}

						}
						// Leaves the parser on the attrib end tag, so the next loop step moves
						// past it.
						att.value = parser.nextText();
						LogUtils.LogI("type = " + att.type + "color = "
								+ att.color + "value = " + att.value);
						attributeArray.add(att);
					}
				}

					break;
				// 标签结束
				case XmlPullParser.END_TAG:

					break;

				}

				eventType = parser.next();
			}
		} catch (Exception e) {

			// Catching Exception covers XML, I/O and runtime errors alike, so this method returns
			// a book for any non-null input.
			e.printStackTrace();
		}

		// Done outside the try so that the list, empty or not, is always attached before
		// returning.
		dayBook.setAttributeArray(attributeArray);
		return dayBook;
	}

	/**
	  * 解析道具信息
	 */
	public QibaoProp getPropForstring(String xmlString) {
		// Only level, max_durability and durability are read from the string; every other tag is
		// ignored.
		QibaoProp prop = new QibaoProp();

		XmlPullParser parser;
		try {
			parser = XmlPullParserFactory.newInstance().newPullParser();
			parser.setInput(new ByteArrayInputStream(xmlString.getBytes()),
					"UTF-8");
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {

				String nodeName = parser.getName();

				switch (eventType) {
				// 文档开始
				case XmlPullParser.START_DOCUMENT: {

				}
					break;
				// 标签开始
				case XmlPullParser.START_TAG: {

					// Tags are matched at any depth, so when one appears more than once, its last
					// occurrence sets the value.
					if ("level".equals(nodeName)) {
						prop.setLevel(parser.nextText());

					}
					if ("max_durability".equals(nodeName)) {
						prop.setMax_durability(parser.nextText());

					}
					if ("durability".equals(nodeName)) {
						prop.setDurability(parser.nextText());

					}

				}

				}
				// The START_TAG case has no break, but it is the last case in the switch, so
				// control just falls out to this step.
				eventType = parser.next();
			}
		} catch (Exception e) {
			// Catches every exception, so the prop is returned with whatever fields were read
			// before the failure.
			e.printStackTrace();
		}
		return prop;
	}

	/**
	 * 用于解析宠物信息 此方法用于解析宠物
	 * 
	 * @param pullParser
	 * @param nodeName
	 * */
	private void xmlPet(XmlPullParser pullParser, String nodeName,
			QibaoPet qibaoAttribute) throws XmlPullParserException, IOException {
		// Maps one start tag onto the matching QibaoPet setter and reads its text with nextText();
		// a tag with no branch leaves the parser where it was. It is shared by the role parser's
		// pet section and the single-pet parser, so both fill pets the same way.
		if ("attrib_point".equals(nodeName)) {
			qibaoAttribute.setAttrib_point(pullParser.nextText());
		}
		if ("name".equals(nodeName)) {
			// The first attribute of the name tag, whatever its name, is stored as the name color
			// before the text is read.
			if (pullParser.getAttributeCount() != 0) {
				qibaoAttribute.setNamecolor(pullParser.getAttributeValue(0));
			}
			qibaoAttribute.setName(pullParser.nextText());
		}
		if ("icon".equals(nodeName)) {
			qibaoAttribute.setIcon(pullParser.nextText());
		}
		if ("level".equals(nodeName)) {
			qibaoAttribute.setLevel(pullParser.nextText());
		}
		if ("polar".equals(nodeName)) {
			// polar is turned from its number into a label by getPolar; text that is not an
			// integer throws NumberFormatException, which is declared neither here nor caught by
			// the callers.
			qibaoAttribute.setPolar(getPolar(pullParser.nextText()));
		}
		if ("life".equals(nodeName)) {
			qibaoAttribute.setLife(pullParser.nextText());
		}
		if ("max_life".equals(nodeName)) {
			qibaoAttribute.setMax_life(pullParser.nextText());
		}
		if ("mana".equals(nodeName)) {
			qibaoAttribute.setMana(pullParser.nextText());
		}
		if ("max_mana".equals(nodeName)) {
			qibaoAttribute.setMax_mana(pullParser.nextText());
		}
		if ("phy_power".equals(nodeName)) {
			qibaoAttribute.setPhy_power(pullParser.nextText());
		}
		if ("rank".equals(nodeName)) {
			qibaoAttribute.setRank(pullParser.nextText());
		}
		if ("mag_power".equals(nodeName)) {
			qibaoAttribute.setMag_power(pullParser.nextText());
		}
		if ("speed".equals(nodeName)) {
			qibaoAttribute.setSpeed(pullParser.nextText());
		}
		if ("def".equals(nodeName)) {
			qibaoAttribute.setDef(pullParser.nextText());
		}
		if ("martial".equals(nodeName)) {
			qibaoAttribute.setMartial(pullParser.nextText());
		}
		if ("default_capacity_level".equals(nodeName)) {
			qibaoAttribute.setDefault_capacity_level(pullParser.nextText());
		}

		if ("shape".equals(nodeName)) {
			qibaoAttribute.setShape(pullParser.nextText());
		}
		if ("pet_life_shape".equals(nodeName)) {
			qibaoAttribute.setPet_life_shape(pullParser.nextText());
		}
		if ("pet_mag_shape".equals(nodeName)) {
			qibaoAttribute.setPet_mag_shape(pullParser.nextText());
		}
		if ("pet_mana_shape".equals(nodeName)) {
			qibaoAttribute.setPet_mana_shape(pullParser.nextText());
		}
		if ("pet_phy_shape".equals(nodeName)) {
			qibaoAttribute.setPet_phy_shape(pullParser.nextText());
		}
		if ("pet_speed_shape".equals(nodeName)) {
			qibaoAttribute.setPet_speed_shape(pullParser.nextText());
		}

		if ("con".equals(nodeName)) {
			qibaoAttribute.setCon(pullParser.nextText());
		}
		if ("wiz".equals(nodeName)) {
			qibaoAttribute.setWiz(pullParser.nextText());
		}
		if ("str".equals(nodeName)) {
			qibaoAttribute.setStr(pullParser.nextText());
		}
		if ("dex".equals(nodeName)) {
			qibaoAttribute.setDex(pullParser.nextText());
		}

		if ("resist_point".equals(nodeName)) {
			qibaoAttribute.setResist_point(pullParser.nextText());
		}
		if ("resist_confusion".equals(nodeName)) {
			qibaoAttribute.setResist_confusion(pullParser.nextText());
		}
		if ("resist_earth".equals(nodeName)) {
			qibaoAttribute.setResist_earth(pullParser.nextText());
		}
		if ("resist_fire".equals(nodeName)) {
			qibaoAttribute.setResist_fire(pullParser.nextText());
		}
		if ("resist_forgotten".equals(nodeName)) {
			qibaoAttribute.setResist_forgotten(pullParser.nextText());
		}
		if ("resist_frozen".equals(nodeName)) {
			qibaoAttribute.setResist_frozen(pullParser.nextText());
		}
		if ("resist_metal".equals(nodeName)) {
			qibaoAttribute.setResist_metal(pullParser.nextText());
		}
		if ("resist_poison".equals(nodeName)) {
			qibaoAttribute.setResist_poison(pullParser.nextText());
		}
		if ("resist_sleep".equals(nodeName)) {
			qibaoAttribute.setResist_sleep(pullParser.nextText());
		}
		if ("resist_water".equals(nodeName)) {
			qibaoAttribute.setResist_water(pullParser.nextText());
		}
		if ("resist_wood".equals(nodeName)) {
			qibaoAttribute.setResist_wood(pullParser.nextText());
		}

		if ("dunwu_left_times".equals(nodeName)) {
			qibaoAttribute.setDunwu_left_times(pullParser.nextText());
		}
		if ("max_nimbus".equals(nodeName)) {
			qibaoAttribute.setMax_nimbus(pullParser.nextText());
		}
		if ("nimbus".equals(nodeName)) {
			qibaoAttribute.setNimbus(pullParser.nextText());
		}
		if ("eclosion".equals(nodeName)) {
			qibaoAttribute.setEclosion(pullParser.nextText());
		}
		if ("resist_repress".equals(nodeName)) {
			qibaoAttribute.setResist_repress(pullParser.nextText());
		}
		if ("resist_melt".equals(nodeName)) {
			qibaoAttribute.setResist_melt(pullParser.nextText());
		}
		if ("resist_cage".equals(nodeName)) {
			qibaoAttribute.setResist_cage(pullParser.nextText());
		}
		if ("resist_lock".equals(nodeName)) {
			qibaoAttribute.setResist_lock(pullParser.nextText());
		}
		if ("resist_lost".equals(nodeName)) {
			qibaoAttribute.setResist_lost(pullParser.nextText());
		}
		if ("evolve".equals(nodeName)) {
			qibaoAttribute.setEvolve(pullParser.nextText());
		}
		if ("phy_rebuild_level".equals(nodeName)) {
			qibaoAttribute.setPhy_rebuild_level(pullParser.nextText());
		}
		if ("mag_rebuild_level".equals(nodeName)) {
			qibaoAttribute.setMag_rebuild_level(pullParser.nextText());
		}

		if ("morph_speed_times".equals(nodeName)) {
			qibaoAttribute.setMorph_speed_times(pullParser.nextText());
		}
		if ("morph_phy_times".equals(nodeName)) {
			qibaoAttribute.setMorph_phy_times(pullParser.nextText());
		}
		if ("morph_mag_times".equals(nodeName)) {
			qibaoAttribute.setMorph_mag_times(pullParser.nextText());
		}
		if ("morph_mana_times".equals(nodeName)) {
			qibaoAttribute.setMorph_mana_times(pullParser.nextText());
		}
		if ("morph_life_times".equals(nodeName)) {
			qibaoAttribute.setMorph_life_times(pullParser.nextText());
		}

		if ("exp".equals(nodeName)) {
			qibaoAttribute.setExp(pullParser.nextText());
		}
		if ("exp_to_next_level".equals(nodeName)) {
			qibaoAttribute.setExp_to_next_level(pullParser.nextText());
		}
		if ("longevity".equals(nodeName)) {
			qibaoAttribute.setLongevity(pullParser.nextText());
		}
		if ("req_level".equals(nodeName)) {
			qibaoAttribute.setReq_level(pullParser.nextText());
		}
		if ("intimacy".equals(nodeName)) {
			qibaoAttribute.setIntimacy(pullParser.nextText());
		}

		if ("mount_type".equals(nodeName)) {
			qibaoAttribute.setRank(pullParser.nextText());
		}
		if ("inborn_stone_attrib_pve".equals(nodeName)) {
			qibaoAttribute.setInborn_stone_attrib_pve(pullParser.nextText());
		}
		if ("inborn_stone_attrib_pvp".equals(nodeName)) {
			qibaoAttribute.setInborn_stone_attrib_pvp(pullParser.nextText());
		}
		if ("capacity_level".equals(nodeName)) {
			qibaoAttribute.setCapacity_level(pullParser.nextText());
		}
		if ("phy_rebuild_rate".equals(nodeName)) {
			qibaoAttribute.setPhy_rebuild_rate(pullParser.nextText());
		}
		if ("mag_rebuild_rate".equals(nodeName)) {
			qibaoAttribute.setMag_rebuild_rate(pullParser.nextText());
		}
		if ("enchant".equals(nodeName)) {
			qibaoAttribute.setEnchant(pullParser.nextText());
		}
		if ("merge_rate".equals(nodeName)) {
			qibaoAttribute.setMerge_rate(pullParser.nextText());
		}

	}

	/**
	  * 系别
	  * 1 金
	  * 2 木
	  * 3 水
	  * 4 火
	  * 5 土
	 * 
	 * @param num
	 * @return
	 */
	private String getPolar(String num) {
		// Returned for any integer outside 1 to 5, for example 0 or 6.
		String string = "无";
		// Maps a number to its element label, for example 3 gives 水. Empty or non-numeric text
		// throws NumberFormatException from Integer.parseInt, which reaches the caller.
		switch (Integer.parseInt(num)) {
		case 1:
			string = "金";
			break;
		case 2:
			string = "木";
			break;
		case 3:
			string = "水";
			break;
		case 4:
			string = "火";
			break;
		case 5:
			string = "土";
			break;

		}
		return string;
	}

	/**
	  * 物品属性
	  * 0 金系
	  * 1 金系
	  * 2 木系
	  * 3 水系
	  * 4 火系
	  * 5 土系
	 * 
	 * @param num
	 * @return
	 */
	private String getItemPolar(String num) {
		// Any code other than 0 to 5 keeps this default label.
		String string = "无";
		switch (Integer.parseInt(num)) {
		// Codes 0 and 1 share one label, so 0 gives the same result as 1 and there is no separate
		// code for none.
		case 0:
		case 1:
			string = "金系";
			break;
		case 2:
			string = "木系";
			break;
		case 3:
			string = "水系";
			break;
		case 4:
			string = "火系";
			break;
		case 5:
			string = "土系";
			break;
		}
		return string;
	}

	/**
	 * 套装系别，按十六进制值判断
	 * 
	 * @param num
	 * @return
	 */
	private String getSuit_polar(String num) {

		// The number is rewritten in hex before matching, for example 16 becomes 10 and 8 stays 8;
		// non-numeric text throws NumberFormatException.
		String hex = Integer.toHexString(Integer.parseInt(num));
		String str = "无";
		// Values 1, 2, 4, 8 and 16 each map to one label. Combinations such as 3 (1 plus 2)
		// produce hex 3 and fall back to the default, as do 0 and negative numbers.
		if (!hex.equals("0")) {
			if (hex.equals("1")) {
				str = "金";
			} else if (hex.equals("2")) {
				str = "木";
			} else if (hex.equals("4")) {
				str = "水";
			} else if (hex.equals("8")) {
				str = "火";
			} else if (hex.equals("10")) {
				// Hex 10 is the value 16, the fifth single bit in this sequence.
				str = "土";
			}
		}
		return str;

	}

	/**
	 * Turns a medicine tag name into its display name: baohua-yuluwan and jiuzhuan-xianlinglu have
	 * their own names, and sanqingwan as well as any unrecognised name returns the default.
	 */
	private String getmedicine_usedname(String str) {
		// The default covers two cases at once: the sanqingwan tag itself and every name not
		// listed below.
		String strString = "三清丸";
		if (!str.equals("sanqingwan")) {
			if (str.equals("baohua-yuluwan")) {
				strString = "宝花玉露丸";
			} else if (str.equals("jiuzhuan-xianlinglu")) {
				strString = "九转仙灵露";
			}
		}
		return strString;
	}

	/**
	 * 读取标签文本，当前不在结束标签时先移动到下一个标签。
	 *
	 * @param pullParser 解析器
	 * @return 文本内容
	 */
	private String safeNextText(XmlPullParser pullParser)
			throws XmlPullParserException, IOException {
		// On any event other than an end tag, nextTag() first moves to the next start or end tag,
		// skipping whitespace text, before the text is read.
		if (pullParser.getEventType() != XmlPullParser.END_TAG) {
			pullParser.nextTag();
		}
		// Returns the element text and leaves the parser on that element's end tag.
		return pullParser.nextText();
	}

}
