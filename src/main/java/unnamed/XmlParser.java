package unnamed;

import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * reads an XML file into the public fields of a target object (static fields included).
 * The root element stands for the target; a child element sets the field of its name from its text
 * (boolean, int, long, float, String). A list or map field takes the texts of its child elements
 * (a map under their position 0, 1, ...), an array field takes them converted to its element type,
 * a field of another class gets an object whose fields are set the same way.
 * An attribute sets the field named prefix + attribute name of the object its element stands for.
 */
public class XmlParser {

	public static void parse(BufferedInput input, Object target, String prefix) throws ConfigException, IOException {
		try {
			SAXParserFactory.newInstance().newSAXParser().parse(input, new Binder(target, prefix));
		} catch (SAXException e) {
			if (e.getException() instanceof ConfigException) {
				throw (ConfigException) e.getException();
			}
			throw new ConfigException("malformed XML: " + e.getMessage(), e);
		} catch (ParserConfigurationException e) {
			throw new ConfigException(e.getMessage(), e);
		} finally {
			input.close();
		}
	}

	// value of a field of a simple type from text, null when the type is not simple
	private static Object convert(Class type, String text, String name) throws ConfigException {
		try {
			if (type == String.class) {
				return text;
			} else if (type == boolean.class) {
				if ("true".equals(text) || "false".equals(text)) {
					return Boolean.valueOf(text);
				}
				throw new NumberFormatException();
			} else if (type == int.class) {
				return Integer.decode(text);
			} else if (type == long.class) {
				return Long.decode(text);
			} else if (type == float.class) {
				return Float.valueOf(text);
			}
		} catch (NumberFormatException e) {
			throw new ConfigException("bad value for " + name + " (" + type.getName() + "): '" + text + "'");
		}
		return null;
	}

	private static boolean isSimple(Class type) {
		return type == String.class || type == boolean.class || type == int.class || type == long.class || type == float.class;
	}

	// one open element
	private static class Node {
		Object object; // the object whose fields the children set
		Object owner; // the object holding field
		Field field; // the field this element sets
		ArrayList items; // texts of the children of a list, map or array
		StringBuffer text = new StringBuffer();
		boolean skip;
	}

	private static class Binder extends DefaultHandler {
		private Object target;
		private String prefix;
		private LinkedList stack = new LinkedList();

		Binder(Object target, String prefix) {
			this.target = target;
			this.prefix = prefix;
		}

		public void startElement(String uri, String localName, String qName, org.xml.sax.Attributes attrs) throws SAXException {
			try {
				Node node = new Node();
				Node parent = stack.isEmpty() ? null : (Node) stack.getFirst();

				if (parent == null) {
					node.object = target;
				} else if (parent.skip) {
					node.skip = true;
				} else if (parent.items != null) {
					// an item of a list, map or array
				} else if (parent.object == null) {
					Logger.debug("config: element " + qName + " inside a value ignored");
					node.skip = true;
				} else {
					Field field = findField(parent.object, qName);
					if (field == null) {
						node.skip = true;
					} else {
						Class type = field.getType();
						node.owner = parent.object;
						node.field = field;

						if (type.isArray() || Collection.class.isAssignableFrom(type) || Map.class.isAssignableFrom(type)) {
							node.items = new ArrayList();
						} else if (!isSimple(type)) {
							node.object = field.get(parent.object);
							if (node.object == null) {
								node.object = type.newInstance();
							}
						}
					}
				}

				if (node.object != null) {
					for (int i = 0; i < attrs.getLength(); i++) {
						Field field = findField(node.object, prefix + attrs.getQName(i));
						if (field != null) {
							set(node.object, field, attrs.getValue(i));
						}
					}
				}
				stack.addFirst(node);
			} catch (ConfigException e) {
				throw new SAXException(e);
			} catch (Exception e) {
				throw new SAXException(new ConfigException("cannot set " + qName + ": " + e, e));
			}
		}

		public void characters(char[] ch, int start, int length) {
			((Node) stack.getFirst()).text.append(ch, start, length);
		}

		public void endElement(String uri, String localName, String qName) throws SAXException {
			Node node = (Node) stack.removeFirst();
			if (node.skip || stack.isEmpty()) {
				return;
			}

			try {
				Node parent = (Node) stack.getFirst();
				String text = node.text.toString().trim();

				if (parent.items != null) {
					parent.items.add(text);
				} else if (node.items != null) {
					node.field.set(node.owner, collect(node.field.getType(), node.items, qName));
				} else if (node.object != null) {
					node.field.set(node.owner, node.object);
				} else {
					set(node.owner, node.field, text);
				}
			} catch (ConfigException e) {
				throw new SAXException(e);
			} catch (Exception e) {
				throw new SAXException(new ConfigException("cannot set " + qName + ": " + e, e));
			}
		}

		// public, non-final field of the object's class, null (logged) when there is none
		private Field findField(Object object, String name) {
			try {
				Field field = object.getClass().getField(name);
				if (!Modifier.isFinal(field.getModifiers())) {
					return field;
				}
			} catch (NoSuchFieldException e) {
			}
			Logger.debug("config: no field " + name + " in " + object.getClass().getName());
			return null;
		}

		private void set(Object owner, Field field, String text) throws Exception {
			Object value = convert(field.getType(), text, field.getName());
			if (value == null) {
				throw new ConfigException("field " + field.getName() + " cannot take a text value");
			}
			field.set(owner, value);
		}

		// the list, map or array of a field from the texts of its items
		private Object collect(Class type, ArrayList items, String name) throws Exception {
			if (type.isArray()) {
				Object array = Array.newInstance(type.getComponentType(), items.size());
				for (int i = 0; i < items.size(); i++) {
					Object value = convert(type.getComponentType(), (String) items.get(i), name);
					if (value == null) {
						throw new ConfigException("array " + name + " cannot take text values");
					}
					Array.set(array, i, value);
				}
				return array;
			} else if (Map.class.isAssignableFrom(type)) {
				Map map = type.isInterface() ? new HashMap() : (Map) type.newInstance();
				for (int i = 0; i < items.size(); i++) {
					map.put(new Integer(i), items.get(i));
				}
				return map;
			}
			Collection list = type.isInterface() ? new ArrayList() : (Collection) type.newInstance();
			list.addAll(items);
			return list;
		}
	}
}
