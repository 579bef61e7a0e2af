/*
 * Tests XmlParser binding into the static fields of DiscConfig and DiscAttributes, ConfigException
 * on bad input, event dispatch by code, and timers firing until CacheCleaner.release(). The parser
 * writes public static fields, so @Before snapshots every static non-final public field of three
 * config classes and @After writes them back, leaving each test free to change them. The timer
 * test also saves and restarts timers a program started by another test.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileInputStream;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * the core rules: config.xml into DiscConfig/GlobalConfig, malformed configs, events by code, timers and their release
 */
public class CoreTest {
	/**
	 * A flat list of pairs: the Field sits at an even index and its value right after it.
	 */
	private final ArrayList saved = new ArrayList(); // static config fields and their values

	@Before
	public void saveConfig() throws Exception {
		Class[] configs = { DiscConfig.class, DiscAttributes.class, DiscAttributeValues.class };
		for (int c = 0; c < configs.length; c++) {
			Field[] fields = configs[c].getFields();
			for (int i = 0; i < fields.length; i++) {
				int mod = fields[i].getModifiers();
				// Final fields are left out, since Field.set on a static final field throws;
				// XmlParser skips them too.
				if (Modifier.isStatic(mod) && !Modifier.isFinal(mod))
					saved.addAll(Arrays.asList(new Object[] { fields[i], fields[i].get(null) }));
			}
		}
	}

	@After
	public void restoreConfig() throws Exception {
		for (int i = 0; i < saved.size(); i += 2)
			((Field) saved.get(i)).set(null, saved.get(i + 1));
	}

	private static void parse(String xml, Object target) throws Exception {
		// With the "_attr_" prefix, an attribute named X sets the field _attr_X, never X itself.
		XmlParser.parse(new BufferedInput(new StringReader(xml)), target, "_attr_");
	}

	/** each element of the shipped file sets the field of its name (boolean, int, String), parsed as PCStarter does */
	@Test
	public void shippedConfigSetsEveryFieldItNames() throws Exception {
		String path = GlobalConfig.RESOURCES_PATH + GlobalConfig.DEFAULT_CONFIGURATION_FILENAME;
		NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(path)).getDocumentElement().getChildNodes();
		// Pass 0 sets every field the file names to some other value (boolean negated, int plus 1,
		// String plus "?"); pass 1 parses the file and compares each field with its text, so a
		// field the parse misses fails, e.g. a "true" element reads "false" until the parse sets
		// it back.
		for (int pass = 0; pass < 2; pass++) {
			if (pass == 1)
				XmlParser.parse(new BufferedInput(new FileInputStream(path)), new DiscConfig(), "_attr_");
			for (int i = 0; i < nodes.getLength(); i++) {
				if (!(nodes.item(i) instanceof Element))
					continue;
				// getField throws when the file names a field DiscConfig lacks, which fails the
				// test.
				Field f = DiscConfig.class.getField(nodes.item(i).getNodeName());
				String text = nodes.item(i).getTextContent().trim();
				if (pass == 0) // another value first, so that only the parse can give the file's one
					f.set(null, f.getType() == boolean.class ? (Object) Boolean.valueOf(!Boolean.valueOf(text).booleanValue())
							: f.getType() == int.class ? (Object) new Integer(Integer.parseInt(text) + 1) : text + "?");
				else
					assertEquals(f.getName(), text, String.valueOf(f.get(null)));
			}
		}
	}

	/** long, float, list, map (keyed by position, as ForcedTrailerPage reads it), array, nested object; attributes only under the prefix */
	@Test
	public void ownXmlSetsTheOtherFieldTypes() throws Exception {
		DiscConfig.IS_3D_DISC = false;
		// Trace: SPLASH_DELAY goes through Long.decode; DiscMenuLanguage becomes a list of its two
		// texts; forcedTrailersMap maps 0 and 1 to the texts; chaptersMediaTime1 gets each text as
		// a long; the attribute looks for _attr_IS_3D_DISC, finds none, and IS_3D_DISC stays
		// false.
		parse("<DiscConfig IS_3D_DISC='true'><SPLASH_DELAY>1234</SPLASH_DELAY><SS_NOR_OPACITY_LEVEL>0.5</SS_NOR_OPACITY_LEVEL>"
				+ "<DiscMenuLanguage><l>eng</l><l>fra</l></DiscMenuLanguage><forcedTrailersMap><t>FPL_A</t><t>FPL_B</t></forcedTrailersMap>"
				+ "<chaptersMediaTime1><t>0</t><t>90000000000</t></chaptersMediaTime1></DiscConfig>", new DiscConfig());
		assertEquals(1234L, DiscConfig.SPLASH_DELAY);
		assertEquals(0.5f, DiscConfig.SS_NOR_OPACITY_LEVEL, 0f);
		assertEquals(Arrays.asList(new String[] { "eng", "fra" }), DiscConfig.DiscMenuLanguage);
		assertEquals("FPL_B", DiscConfig.forcedTrailersMap.get(new Integer(1)));
		assertArrayEquals(new long[] { 0, 90000000000L }, DiscConfig.chaptersMediaTime1);
		assertFalse(DiscConfig.IS_3D_DISC);

		// Set to null first, so the parser itself must create the Type object by newInstance
		// before setting Rental on it.
		DiscAttributes.Type = null;
		parse("<DiscAttributes><Type><Rental>Y</Rental></Type></DiscAttributes>", new DiscAttributes());
		assertNotNull(DiscAttributes.Type);
		assertTrue(DiscAttributes.isRental());
	}

	/** broken XML, and texts their field's type cannot take (a boolean only "true"/"false"), end in ConfigException */
	@Test
	public void malformedConfigRaisesConfigException() throws Exception {
		// Three ways to fail: an unclosed element ends as "malformed XML"; "low" is a text
		// minLogLevel's type cannot take; "yes" is refused because a boolean takes only "true" or
		// "false".
		String[] bad = { "<DiscConfig><SKIP_LOGO>true</DiscConfig>", "<DiscConfig><minLogLevel>low</minLogLevel></DiscConfig>",
				"<DiscConfig><SKIP_LOGO>yes</SKIP_LOGO></DiscConfig>" };
		for (int i = 0; i < bad.length; i++) {
			try {
				parse(bad[i], new DiscConfig());
				// fail() throws an AssertionError, which the ConfigException catch does not take,
				// so a parse that succeeds fails the test.
				fail("no ConfigException: " + bad[i]);
			} catch (ConfigException expected) {}
		}
	}

	@Test
	public void dispatcherHandsEventOnlyToReceiversOfItsCode() {
		// a listens on 7001 and 7002, and b on 7003, so dispatching 7002 must reach a once with
		// its code and data and leave b empty.
		Receiver a = new Receiver(new int[] { 7001, 7002 }), b = new Receiver(new int[] { 7003 });
		EventDispatcher.getInstance().addListener(a);
		EventDispatcher.getInstance().addListener(b);
		Object data = new Object();
		EventDispatcher.getInstance().dispatch(7002, data);
		assertEquals(Arrays.asList(new Object[] { new Integer(7002), data }), a.got);
		assertTrue(b.got.isEmpty());
	}

	/** "<id>_onTimerTick" on the presentation's controller: a one-shot timer fires once, an endless one until CacheCleaner.release() */
	@Test
	public void timerFiresUntilRelease() throws Exception {
		// The scheduler is shared; when another test already runs it, its active and pending
		// timers are copied under the lock so the finally block can queue them again.
		boolean wasRunning = PeriodicTimer.isSchedulerRunning();
		ArrayList program = new ArrayList();
		if (wasRunning) {
			synchronized (PeriodicTimer.getLock()) {
				program.addAll(PeriodicTimer.getActiveTimers());
				program.addAll(PeriodicTimer.getPendingStart());
			}
		}
		Clock clock = new Clock();
		EventSender presentation = new EventSender();
		presentation.setController(clock);
		// The scheduler must run before any timer starts.
		Timer.init();
		try {
			// A repeat count of 1 fires once; -1 fires every 10 ms until release.
			new Timer("once", 10, 1, false).start(presentation);
			new Timer("tick", 10, -1, false).start(presentation);
			// Polls for at most 200 x 10 ms = 2 s until three ticks arrive.
			for (int i = 0; i < 200 && clock.ticks < 3; i++)
				Thread.sleep(10);
			assertTrue(clock.ticks >= 3);
			assertEquals(1, clock.once);
			CacheCleaner.release();
			// After release, the tick count must not move over the next 50 ms.
			int ticks = clock.ticks;
			Thread.sleep(50);
			assertEquals(ticks, clock.ticks);
		} finally {
			// Released again here so the timers stop even when an assertion failed.
			CacheCleaner.release();
			if (wasRunning) { // a program started by another test gets its scheduler and running timers back
				Timer.init();
				synchronized (PeriodicTimer.getLock()) {
					// Counters go back to zero, the saved timers still running are queued for
					// start again, and notifyAll wakes any thread waiting on the lock.
					PeriodicTimer.setTimerCount(0);
					PeriodicTimer.setMediaCount(0);
					for (int i = 0; i < program.size(); i++)
						if (((PeriodicTimer) program.get(i)).isRunning())
							PeriodicTimer.getPendingStart().add(program.get(i));
					PeriodicTimer.getLock().notifyAll();
				}
			}
		}
	}

	public static class Clock implements EventController {
		/**
		 * volatile, because the scheduler thread writes these counts while the test thread reads
		 * them.
		 */
		volatile int ticks, once;
		/**
		 * The method names follow "<id>_onTimerTick" for the timer ids "tick" and "once".
		 */
		public void tick_onTimerTick(Object timer, Object time) { ticks++; }
		public void once_onTimerTick(Object timer, Object time) { once++; }
	}

	private static class Receiver implements EventReceiver {
		private final int[] ids;
		final ArrayList got = new ArrayList();
		Receiver(int[] ids) { this.ids = ids; }
		public int[] listeningOn() { return ids; }
		/**
		 * Records the code, then the data, in pairs, so a single dispatch leaves exactly [code,
		 * data].
		 */
		public boolean receive(int id, Object data) { got.add(new Integer(id)); got.add(data); return true; }
	}
}
