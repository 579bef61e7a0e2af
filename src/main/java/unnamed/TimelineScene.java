/*
 * Builds a scene-selection screen from a fixed set of controls: a top bar, a horizontal list of
 * fifteen scene buttons, left and right arrow buttons, a timeline bar with a progress fill, two
 * time labels and a time marker. All the work happens in init, which creates each control,
 * configures it and registers it with addControl. getId supplies the key from MenuRegistry for
 * this screen. Each scene button is made of four layered CompositeShape states built from the same
 * thumbnail, selection and chapter images at fixed pixel offsets. None of the controls is stored
 * in a field; each is known only by the string id given to its constructor.
 */
package unnamed;

/**
 * Subclass of MenuScreen that holds no state of its own: it fills itself with controls in init and
 * names itself through getId.
 */
public class TimelineScene extends MenuScreen{

	/**
	 * Creates and adds every control in one pass inside a single try block, so the order of
	 * addControl calls decides what survives a failure. A thrown exception jumps straight to the
	 * catch, which only prints the stack trace. Controls added before the failure stay on the
	 * screen, and nothing after it is created. For example, if an image load for the seventh scene
	 * throws, the top bar is already added but the scene list is not, because the list is added
	 * only after its fifteenth item.
	 */
	@Override
	public void init() {
		try{
			
			// Top bar
			ImageSprite drawablecontrol_6Image = ImageLoader.load("ss_bar");
			// The bar is a 1920 by 178 ButtonControl with the bar image as its only visual. Unlike
			// the scene entries, it has no separate highlighted or active look. It is added before
			// anything else, so it is still present if a later load fails.
			ButtonControl drawablecontrol_6Button = new ButtonControl("drawablecontrol_6", 1920, 178, drawablecontrol_6Image);
			this.addControl(drawablecontrol_6Button);
			
			// Scene List
			ListControl list;
			// These three locals are declared once and rebound throughout. list is the single
			// scene list, "scene_list", sized 1497 by 153 with a SpacedRowLayout(3) and a
			// FlipTransition(0.3f, true). layerImg is reassigned before each image is configured
			// and added. btn is reassigned to each new scene button just before it goes into the
			// list. Rebinding a local leaves the object already passed to addChild or addItem in
			// place, so each value only has to be fully configured before the next assignment.
			Control2 layerImg;
			Button btn;
			
			// Scene_Content_List
			list = new ListControl("scene_list",1497,153, new SpacedRowLayout(3), new FlipTransition(0.3f,true));
			
			//Scene_Content 1
			CompositeShape ss_01_stateNormal = new CompositeShape(290,139);
			
				// Normal state: the scene thumbnail at half opacity inside a 290 by 139 shape. The
				// 7-pixel downward shift is applied to the whole shape by the setPosition after
				// addChild, not to the image.
				layerImg = ImageLoader.load("ss_01");
				layerImg.setAlpha(0.50f);
				ss_01_stateNormal.addChild("layer_79",layerImg);
				// Both states of this size pair put the thumbnail 7 pixels down. Here the shift
				// goes on the 290 by 139 shape. In the 297 by 153 highlighted shape, the image
				// itself is set to (0,7). Changing one offset without the other would move the
				// thumbnail vertically when the button switches between the two looks.
				ss_01_stateNormal.setPosition(0,7);
			
			// Highlighted state: a larger 297 by 153 shape whose thumbnail keeps its loaded
			// opacity, because setAlpha is never called on it, with the ss_sel image added second.
			CompositeShape ss_01_stateHighlighted = new CompositeShape(297,153);
				layerImg = ImageLoader.load("ss_01");
				layerImg.setPosition(0,7);
				ss_01_stateHighlighted.addChild("layer_81",layerImg);
			
				
				layerImg = ImageLoader.load("ss_sel");
				
				// ss_sel is placed at x 41, y 0. That starts it inside the 7-pixel strip left
				// above the thumbnail's top edge, so it is not aligned with the thumbnail's left
				// edge.
				layerImg.setPosition(41,0);
				ss_01_stateHighlighted.addChild("layer_88",layerImg);
				
				// Active state mirrors the normal one: the same 290 by 139 size, a half-opacity
				// thumbnail and the whole shape shifted 7 down. It adds the en_ss_currentchapter
				// image instead of ss_sel.
				CompositeShape ss_01_stateActive = new CompositeShape(290,139);
			
				layerImg = ImageLoader.load("ss_01");
				layerImg.setAlpha(0.50f);
				ss_01_stateActive.addChild("layer_82",layerImg);
				
				layerImg = ImageLoader.load("en_ss_currentchapter");
				
				// Worked offset: the chapter image sits at y 110 inside a shape that is itself
				// moved 7 down, giving 117 from the top. The highlighted-active state, whose shape
				// is not moved, sets 117 directly, and x is 51 in both. Keeping 110 + 7 = 117 puts
				// the chapter image at the same height in both active looks.
				layerImg.setPosition(51, 110);
				ss_01_stateActive.addChild("layer_89", layerImg);
				
				ss_01_stateActive.setPosition(0,7);
				
				
				// Highlighted-active state merges the highlighted layout with the chapter image: a
				// 297 by 153 size, a full-opacity thumbnail at (0,7), the chapter image at
				// (51,117) and ss_sel at (41,0). That makes three children, where the other states
				// have one or two.
				CompositeShape ss_01_stateHighlightedActive = new CompositeShape(297,153);
				
				layerImg = ImageLoader.load("ss_01");
				layerImg.setPosition(0,7);
				ss_01_stateHighlightedActive.addChild("layer_84",layerImg);
				
				layerImg = ImageLoader.load("en_ss_currentchapter");
				
				layerImg.setPosition(51, 117);
				ss_01_stateHighlightedActive.addChild("layer_90", layerImg);
				
				// ss_sel is added last here, after the chapter image, so it is the third child of
				// this shape. In the plain highlighted shape it is the second.
				layerImg = ImageLoader.load("ss_sel");
				
				layerImg.setPosition(41,0);
				ss_01_stateHighlightedActive.addChild("layer_91", layerImg);
				
				
				// Arguments are the id, the width and height, then the normal, highlighted, active
				// and highlighted-active shapes, and every scene below keeps that order. The
				// button's 297 by 153 size matches the two larger shapes: 7 pixels wider and 14
				// taller than the 290 by 139 ones.
				btn = new Button("scenes_Button_1", 297, 153,ss_01_stateNormal,ss_01_stateHighlighted,ss_01_stateActive,ss_01_stateHighlightedActive);
				
				// Items are appended, so position in the list follows construction order: scene 1
				// first, scene 15 last.
				list.addItem(btn);
				
				//Scene_Content_2
				
				CompositeShape ss_02_stateNormal = new CompositeShape(290,139);
				
					// Scene 2 repeats scene 1's four-state recipe with ss_02 as the thumbnail.
					// Only the image name, the child keys and the button id change.
					layerImg = ImageLoader.load("ss_02");
					layerImg.setAlpha(0.50f);
					ss_02_stateNormal.addChild("layer_93",layerImg);
					ss_02_stateNormal.setPosition(0,7);
				
				CompositeShape ss_02_stateHighlighted = new CompositeShape(297,153);
				
					layerImg = ImageLoader.load("ss_02");
					layerImg.setPosition(0,7);
					
					// Each addChild pairs a key string with an image. The keys change from shape
					// to shape even when the image name, such as ss_sel, is the same.
					ss_02_stateHighlighted.addChild("layer_96",layerImg);
				
				
					layerImg = ImageLoader.load("ss_sel");
					
					layerImg.setPosition(41,0);
					ss_02_stateHighlighted.addChild("layer_123",layerImg);
					
				// As in scene 1, the active shape loads its own copy of the thumbnail by name
				// rather than reusing the one added to the normal shape. Every layerImg value here
				// goes into exactly one shape.
				CompositeShape ss_02_stateActive = new CompositeShape(290,139);
				
					layerImg = ImageLoader.load("ss_02");
					
					layerImg.setAlpha(0.50f);
					ss_02_stateActive.addChild("layer_121",layerImg);
					
					layerImg = ImageLoader.load("en_ss_currentchapter");
					
					layerImg.setPosition(51, 110);
					ss_02_stateActive.addChild("layer_124", layerImg);
					
					ss_02_stateActive.setPosition(0,7);
					
				CompositeShape ss_02_stateHighlightedActive = new CompositeShape(297,153);
				
					layerImg = ImageLoader.load("ss_02");
					
					layerImg.setPosition(0,7);
					
					ss_02_stateHighlightedActive.addChild("layer_122",layerImg);
					
					layerImg = ImageLoader.load("en_ss_currentchapter");
					
					layerImg.setPosition(51, 117);
					ss_02_stateHighlightedActive.addChild("layer_125", layerImg);
					
					layerImg = ImageLoader.load("ss_sel");
					
					layerImg.setPosition(41,0);
					ss_02_stateHighlightedActive.addChild("layer_126", layerImg);
					
					
				// The button id follows the scene number, scenes_Button_2, and the same pattern
				// runs through scenes_Button_15.
				btn = new Button("scenes_Button_2", 297, 153,ss_02_stateNormal,ss_02_stateHighlighted,ss_02_stateActive,ss_02_stateHighlightedActive);
				
				list.addItem(btn);
			
			
			//Scene_Content_3
				CompositeShape ss_03_stateNormal = new CompositeShape(290,139);
				
					// From scene 3 on, each block differs from scene 1 only in the image suffix,
					// the key strings and the button id. The sizes 290 by 139 and 297 by 153 and
					// the offsets (0,7), (41,0), (51,110) and (51,117) are repeated literally in
					// each block, so a layout change has to be made in all fifteen.
					layerImg = ImageLoader.load("ss_03");
					layerImg.setAlpha(0.50f);
					ss_03_stateNormal.addChild("layer_127",layerImg);
					ss_03_stateNormal.setPosition(0,7);
				
				CompositeShape ss_03_stateHighlighted = new CompositeShape(297,153);
				
					layerImg = ImageLoader.load("ss_03");
					
					layerImg.setPosition(0,7);
					ss_03_stateHighlighted.addChild("layer_130",layerImg);
				
					layerImg = ImageLoader.load("ss_sel");
					
					layerImg.setPosition(41,0);
					ss_03_stateHighlighted.addChild("layer_135",layerImg);
					
				CompositeShape ss_03_stateActive = new CompositeShape(290,139);
				
					layerImg = ImageLoader.load("ss_03");
					
					layerImg.setAlpha(0.50f);
					ss_03_stateActive.addChild("layer_132",layerImg);
					
					layerImg = ImageLoader.load("en_ss_currentchapter");
					
					layerImg.setPosition(51, 110);
					ss_03_stateActive.addChild("layer_149", layerImg);
					// The active shape is shifted after both children are added, the same order
					// used for the normal shape of every scene.
					ss_03_stateActive.setPosition(0,7);
					
				CompositeShape ss_03_stateHighlightedActive = new CompositeShape(297,153);
				
					layerImg = ImageLoader.load("ss_03");
					
					layerImg.setPosition(0,7);
					ss_03_stateHighlightedActive.addChild("layer_133",layerImg);
					
					layerImg = ImageLoader.load("en_ss_currentchapter");
					
					layerImg.setPosition(51, 117);
					ss_03_stateHighlightedActive.addChild("layer_150", layerImg);
					
					layerImg = ImageLoader.load("ss_sel");
					
					layerImg.setPosition(41,0);
					ss_03_stateHighlightedActive.addChild("layer_155", layerImg);
					
					
				btn = new Button("scenes_Button_3", 297, 153,ss_03_stateNormal,ss_03_stateHighlighted,ss_03_stateActive,ss_03_stateHighlightedActive);
				
				list.addItem(btn);
			
			
			//Scene_Content_4
				CompositeShape ss_04_stateNormal = new CompositeShape(290,139);
				
					layerImg = ImageLoader.load("ss_04");
					
					// Only the normal and active shapes dim the thumbnail to 0.50. The two
					// highlighted shapes leave alpha untouched, so the thumbnail is brighter
					// whenever the button shows either of them.
					layerImg.setAlpha(0.50f);
					ss_04_stateNormal.addChild("layer_162",layerImg);
					ss_04_stateNormal.setPosition(0,7);
				
				CompositeShape ss_04_stateHighlighted = new CompositeShape(297,153);
				
					layerImg = ImageLoader.load("ss_04");
					
					layerImg.setPosition(0,7);
					ss_04_stateHighlighted.addChild("layer_175",layerImg);
				
					layerImg = ImageLoader.load("ss_sel");
					
					layerImg.setPosition(41,0);
					ss_04_stateHighlighted.addChild("layer_178",layerImg);
					
				CompositeShape ss_04_stateActive = new CompositeShape(290,139);
				
					layerImg = ImageLoader.load("ss_04");
					
					layerImg.setAlpha(0.50f);
					ss_04_stateActive.addChild("layer_176",layerImg);
					
					layerImg = ImageLoader.load("en_ss_currentchapter");
					
					layerImg.setPosition(51, 110);
					ss_04_stateActive.addChild("layer_195", layerImg);
					ss_04_stateActive.setPosition(0,7);
					
				CompositeShape ss_04_stateHighlightedActive = new CompositeShape(297,153);
				
					layerImg = ImageLoader.load("ss_04");
					
					layerImg.setPosition(0,7);
					ss_04_stateHighlightedActive.addChild("layer_177",layerImg);
					
					layerImg = ImageLoader.load("en_ss_currentchapter");
					
					layerImg.setPosition(51, 117);
					ss_04_stateHighlightedActive.addChild("layer_199", layerImg);
					
					layerImg = ImageLoader.load("ss_sel");
					
					layerImg.setPosition(41,0);
					ss_04_stateHighlightedActive.addChild("layer_203", layerImg);
					
					
				btn = new Button("scenes_Button_4", 297, 153,ss_04_stateNormal,ss_04_stateHighlighted,ss_04_stateActive,ss_04_stateHighlightedActive);
				
				list.addItem(btn);
			
			//Scene_Content_5
				CompositeShape ss_05_stateNormal = new CompositeShape(290,139);
				
					// Each scene loads its thumbnail four times, en_ss_currentchapter twice (once
					// per active shape) and ss_sel twice (once per highlighted shape): eight load
					// calls per scene, 120 for the fifteen scenes.
					layerImg = ImageLoader.load("ss_05");
					
					layerImg.setAlpha(0.50f);
					ss_05_stateNormal.addChild("layer_204",layerImg);
					ss_05_stateNormal.setPosition(0,7);
				
				CompositeShape ss_05_stateHighlighted = new CompositeShape(297,153);
				
					layerImg = ImageLoader.load("ss_05");
					
					layerImg.setPosition(0,7);
					ss_05_stateHighlighted.addChild("layer_205",layerImg);
				
					layerImg = ImageLoader.load("ss_sel");
					
					layerImg.setPosition(41,0);
					ss_05_stateHighlighted.addChild("layer_209",layerImg);
					
				CompositeShape ss_05_stateActive = new CompositeShape(290,139);
				
					layerImg = ImageLoader.load("ss_05");
					
					layerImg.setAlpha(0.50f);
					ss_05_stateActive.addChild("layer_206",layerImg);
					
					layerImg = ImageLoader.load("en_ss_currentchapter");
					
					layerImg.setPosition(51, 110);
					ss_05_stateActive.addChild("layer_210", layerImg);
					ss_05_stateActive.setPosition(0,7);
					
				CompositeShape ss_05_stateHighlightedActive = new CompositeShape(297,153);
				
					layerImg = ImageLoader.load("ss_05");
					
					layerImg.setPosition(0,7);
					ss_05_stateHighlightedActive.addChild("layer_207",layerImg);
					
					layerImg = ImageLoader.load("en_ss_currentchapter");
					
					layerImg.setPosition(51, 117);
					ss_05_stateHighlightedActive.addChild("layer_211", layerImg);
					
					layerImg = ImageLoader.load("ss_sel");
					
					layerImg.setPosition(41,0);
					ss_05_stateHighlightedActive.addChild("layer_212", layerImg);
					
					
				btn = new Button("scenes_Button_5", 297, 153,ss_05_stateNormal,ss_05_stateHighlighted,ss_05_stateActive,ss_05_stateHighlightedActive);
				
				list.addItem(btn);
			
			//Scene_Content_6
				CompositeShape ss_06_stateNormal = new CompositeShape(290,139);
				
					layerImg = ImageLoader.load("ss_06");
					layerImg.setAlpha(0.50f);
					
					ss_06_stateNormal.addChild("layer_213",layerImg);
					// The normal shape's (0,7) shift is set after its child is added, just as in
					// every other scene.
					ss_06_stateNormal.setPosition(0,7);
				
				CompositeShape ss_06_stateHighlighted = new CompositeShape(297,153);
				
					layerImg = ImageLoader.load("ss_06");
					
					layerImg.setPosition(0,7);
					ss_06_stateHighlighted.addChild("layer_214",layerImg);
				
					layerImg = ImageLoader.load("ss_sel");
					
					layerImg.setPosition(41,0);
					ss_06_stateHighlighted.addChild("layer_218",layerImg);
					
				CompositeShape ss_06_stateActive = new CompositeShape(290,139);
				
					layerImg = ImageLoader.load("ss_06");
					
					layerImg.setAlpha(0.50f);
					ss_06_stateActive.addChild("layer_215",layerImg);
					
					layerImg = ImageLoader.load("en_ss_currentchapter");
					
					layerImg.setPosition(51, 110);
					ss_06_stateActive.addChild("layer_219", layerImg);
					ss_06_stateActive.setPosition(0,7);
					
				CompositeShape ss_06_stateHighlightedActive = new CompositeShape(297,153);
				
					layerImg = ImageLoader.load("ss_06");
					
					layerImg.setPosition(0,7);
					ss_06_stateHighlightedActive.addChild("layer_217",layerImg);
					
					layerImg = ImageLoader.load("en_ss_currentchapter");
					
					layerImg.setPosition(51, 117);
					ss_06_stateHighlightedActive.addChild("layer_220", layerImg);
					
					layerImg = ImageLoader.load("ss_sel");
					
					layerImg.setPosition(41,0);
					ss_06_stateHighlightedActive.addChild("layer_221", layerImg);
					
					
				btn = new Button("scenes_Button_6", 297, 153,ss_06_stateNormal,ss_06_stateHighlighted,ss_06_stateActive,ss_06_stateHighlightedActive);
				
				list.addItem(btn);
			
			//Scene_Content_07
			
				CompositeShape ss_07_stateNormal = new CompositeShape(290,139);
				
				// Scene 7's block is indented differently from its neighbours, but its calls match
				// the other scenes one for one.
				layerImg = ImageLoader.load("ss_07");
				
				layerImg.setAlpha(0.50f);
				ss_07_stateNormal.addChild("layer_222",layerImg);
				ss_07_stateNormal.setPosition(0,7);
				
				CompositeShape ss_07_stateHighlighted = new CompositeShape(297,153);
				
					layerImg = ImageLoader.load("ss_07");
					
					layerImg.setPosition(0,7);
					ss_07_stateHighlighted.addChild("layer_223",layerImg);
					
					layerImg = ImageLoader.load("ss_sel");
					
					layerImg.setPosition(41,0);
					ss_07_stateHighlighted.addChild("layer_226",layerImg);
					
					CompositeShape ss_07_stateActive = new CompositeShape(290,139);
					
					layerImg = ImageLoader.load("ss_07");
					
					layerImg.setAlpha(0.50f);
					ss_07_stateActive.addChild("layer_224",layerImg);
					
					layerImg = ImageLoader.load("en_ss_currentchapter");
					
					layerImg.setPosition(51, 110);
					ss_07_stateActive.addChild("layer_227", layerImg);
					ss_07_stateActive.setPosition(0,7);
					
					CompositeShape ss_07_stateHighlightedActive = new CompositeShape(297,153);
					
					layerImg = ImageLoader.load("ss_07");
					
					layerImg.setPosition(0,7);
					ss_07_stateHighlightedActive.addChild("layer_225",layerImg);
					
					layerImg = ImageLoader.load("en_ss_currentchapter");
					
					layerImg.setPosition(51, 117);
					ss_07_stateHighlightedActive.addChild("layer_228", layerImg);
					
					layerImg = ImageLoader.load("ss_sel");
					
					layerImg.setPosition(41,0);
					ss_07_stateHighlightedActive.addChild("layer_229", layerImg);
					
					
				// The fifteen buttons all share the 297 by 153 size. The list's 153-pixel height
				// equals that size, so each button fits the list's height exactly.
				btn = new Button("scenes_Button_7", 297, 153,ss_07_stateNormal,ss_07_stateHighlighted,ss_07_stateActive,ss_07_stateHighlightedActive);
				
				list.addItem(btn);
			
			//Scene_Content_8
				CompositeShape ss_08_stateNormal = new CompositeShape(290,139);
				
					layerImg = ImageLoader.load("ss_08");
					
					layerImg.setAlpha(0.50f);
					ss_08_stateNormal.addChild("layer_230",layerImg);
					ss_08_stateNormal.setPosition(0,7);
				
				CompositeShape ss_08_stateHighlighted = new CompositeShape(297,153);
				
					layerImg = ImageLoader.load("ss_08");
					
					layerImg.setPosition(0,7);
					ss_08_stateHighlighted.addChild("layer_231",layerImg);
				
					layerImg = ImageLoader.load("ss_sel");
					
					layerImg.setPosition(41,0);
					ss_08_stateHighlighted.addChild("layer_234",layerImg);
					
				CompositeShape ss_08_stateActive = new CompositeShape(290,139);
				
					layerImg = ImageLoader.load("ss_08");
					
					layerImg.setAlpha(0.50f);
					ss_08_stateActive.addChild("layer_232",layerImg);
					
					layerImg = ImageLoader.load("en_ss_currentchapter");
					
					layerImg.setPosition(51, 110);
					ss_08_stateActive.addChild("layer_235", layerImg);
					ss_08_stateActive.setPosition(0,7);
					
				CompositeShape ss_08_stateHighlightedActive = new CompositeShape(297,153);
				
					layerImg = ImageLoader.load("ss_08");
					
					layerImg.setPosition(0,7);
					ss_08_stateHighlightedActive.addChild("layer_233",layerImg);
					
					layerImg = ImageLoader.load("en_ss_currentchapter");
					
					layerImg.setPosition(51, 117);
					ss_08_stateHighlightedActive.addChild("layer_236", layerImg);
					
					layerImg = ImageLoader.load("ss_sel");
					
					layerImg.setPosition(41,0);
					ss_08_stateHighlightedActive.addChild("layer_237", layerImg);
					
					
				// The eighth button is built the same way and appended after the seventh.
				btn = new Button("scenes_Button_8", 297, 153,ss_08_stateNormal,ss_08_stateHighlighted,ss_08_stateActive,ss_08_stateHighlightedActive);
			
				list.addItem(btn);
			
			//Scene_Content_9
				CompositeShape ss_09_stateNormal = new CompositeShape(290,139);
				
					layerImg = ImageLoader.load("ss_09");
					
					layerImg.setAlpha(0.50f);
					ss_09_stateNormal.addChild("layer_238",layerImg);
					ss_09_stateNormal.setPosition(0,7);
				
				CompositeShape ss_09_stateHighlighted = new CompositeShape(297,153);
				
					layerImg = ImageLoader.load("ss_09");
					
					layerImg.setPosition(0,7);
					ss_09_stateHighlighted.addChild("layer_239",layerImg);
				
					layerImg = ImageLoader.load("ss_sel");
					
					layerImg.setPosition(41,0);
					ss_09_stateHighlighted.addChild("layer_242",layerImg);
					
				CompositeShape ss_09_stateActive = new CompositeShape(290,139);
				
					layerImg = ImageLoader.load("ss_09");
					
					layerImg.setAlpha(0.50f);
					ss_09_stateActive.addChild("layer_240",layerImg);
					
					layerImg = ImageLoader.load("en_ss_currentchapter");
					
					layerImg.setPosition(51, 110);
					ss_09_stateActive.addChild("layer_243", layerImg);
					ss_09_stateActive.setPosition(0,7);
					
				CompositeShape ss_09_stateHighlightedActive = new CompositeShape(297,153);
				
					layerImg = ImageLoader.load("ss_09");
					
					layerImg.setPosition(0,7);
					ss_09_stateHighlightedActive.addChild("layer_241",layerImg);
					
					layerImg = ImageLoader.load("en_ss_currentchapter");
					
					layerImg.setPosition(51, 117);
					ss_09_stateHighlightedActive.addChild("layer_244", layerImg);
					
					layerImg = ImageLoader.load("ss_sel");
					
					layerImg.setPosition(41,0);
					ss_09_stateHighlightedActive.addChild("layer_245", layerImg);
					
					
				btn = new Button("scenes_Button_9", 297, 153,ss_09_stateNormal,ss_09_stateHighlighted,ss_09_stateActive,ss_09_stateHighlightedActive);
			
				list.addItem(btn);
			
			//Scene_Content_10
				CompositeShape ss_10_stateNormal = new CompositeShape(290,139);
				
					// From scene 10 the thumbnail names and ids use two-digit scene numbers,
					// matching the zero-padded ss_01 to ss_09 names used before.
					layerImg = ImageLoader.load("ss_10");
					
					layerImg.setAlpha(0.50f);
					ss_10_stateNormal.addChild("layer_246",layerImg);
					ss_10_stateNormal.setPosition(0,7);
				
				CompositeShape ss_10_stateHighlighted = new CompositeShape(297,153);
				
					layerImg = ImageLoader.load("ss_10");
					
					layerImg.setPosition(0,7);
					ss_10_stateHighlighted.addChild("layer_247",layerImg);
				
					layerImg = ImageLoader.load("ss_sel");
					
					layerImg.setPosition(41,0);
					ss_10_stateHighlighted.addChild("layer_250",layerImg);
					
				CompositeShape ss_10_stateActive = new CompositeShape(290,139);
				
					layerImg = ImageLoader.load("ss_10");
					
					layerImg.setAlpha(0.50f);
					ss_10_stateActive.addChild("layer_248",layerImg);
					
					layerImg = ImageLoader.load("en_ss_currentchapter");
					
					layerImg.setPosition(51, 110);
					ss_10_stateActive.addChild("layer_251", layerImg);
					ss_10_stateActive.setPosition(0,7);
					
				CompositeShape ss_10_stateHighlightedActive = new CompositeShape(297,153);
				
					layerImg = ImageLoader.load("ss_10");
					
					layerImg.setPosition(0,7);
					ss_10_stateHighlightedActive.addChild("layer_249",layerImg);
					
					layerImg = ImageLoader.load("en_ss_currentchapter");
					
					layerImg.setPosition(51, 117);
					ss_10_stateHighlightedActive.addChild("layer_252", layerImg);
					
					layerImg = ImageLoader.load("ss_sel");
					
					layerImg.setPosition(41,0);
					ss_10_stateHighlightedActive.addChild("layer_253", layerImg);
					
					
				// The tenth button is appended here, keeping list order equal to scene number.
				btn = new Button("scenes_Button_10", 297, 153,ss_10_stateNormal,ss_10_stateHighlighted,ss_10_stateActive,ss_10_stateHighlightedActive);
			
				list.addItem(btn);
			
			//Scene_Content_11
				CompositeShape ss_11_stateNormal = new CompositeShape(290,139);
				
					layerImg = ImageLoader.load("ss_11");
					
					layerImg.setAlpha(0.50f);
					ss_11_stateNormal.addChild("layer_254",layerImg);
					ss_11_stateNormal.setPosition(0,7);
				
				CompositeShape ss_11_stateHighlighted = new CompositeShape(297,153);
				
					layerImg = ImageLoader.load("ss_11");
					
					layerImg.setPosition(0,7);
					ss_11_stateHighlighted.addChild("layer_255",layerImg);
				
					layerImg = ImageLoader.load("ss_sel");
					
					layerImg.setPosition(41,0);
					ss_11_stateHighlighted.addChild("layer_260",layerImg);
					
				CompositeShape ss_11_stateActive = new CompositeShape(290,139);
				
					layerImg = ImageLoader.load("ss_11");
					
					layerImg.setAlpha(0.50f);
					ss_11_stateActive.addChild("layer_256",layerImg);
					
					layerImg = ImageLoader.load("en_ss_currentchapter");
					
					layerImg.setPosition(51, 110);
					ss_11_stateActive.addChild("layer_261", layerImg);
					ss_11_stateActive.setPosition(0,7);
					
				CompositeShape ss_11_stateHighlightedActive = new CompositeShape(297,153);
				
					layerImg = ImageLoader.load("ss_11");
					
					layerImg.setPosition(0,7);
					ss_11_stateHighlightedActive.addChild("layer_258",layerImg);
					
					layerImg = ImageLoader.load("en_ss_currentchapter");
					
					layerImg.setPosition(51, 117);
					ss_11_stateHighlightedActive.addChild("layer_264", layerImg);
					
					layerImg = ImageLoader.load("ss_sel");
					
					layerImg.setPosition(41,0);
					ss_11_stateHighlightedActive.addChild("layer_265", layerImg);
					
					
				btn = new Button("scenes_Button_11", 297, 153,ss_11_stateNormal,ss_11_stateHighlighted,ss_11_stateActive,ss_11_stateHighlightedActive);
			
				list.addItem(btn);
			
			//Scene_Content_12
				CompositeShape ss_12_stateNormal = new CompositeShape(290,139);
				
					// Scene 12 follows the same four-state pattern with the ss_12 thumbnail.
					layerImg = ImageLoader.load("ss_12");
					
					layerImg.setAlpha(0.50f);
					ss_12_stateNormal.addChild("layer_266",layerImg);
					ss_12_stateNormal.setPosition(0,7);
				
				CompositeShape ss_12_stateHighlighted = new CompositeShape(297,153);
				
					layerImg = ImageLoader.load("ss_12");
					
					layerImg.setPosition(0,7);
					ss_12_stateHighlighted.addChild("layer_267",layerImg);
				
					layerImg = ImageLoader.load("ss_sel");
					
					layerImg.setPosition(41,0);
					ss_12_stateHighlighted.addChild("layer_270",layerImg);
					
				CompositeShape ss_12_stateActive = new CompositeShape(290,139);
				
					layerImg = ImageLoader.load("ss_12");
					
					layerImg.setAlpha(0.50f);
					ss_12_stateActive.addChild("layer_268",layerImg);
					
					layerImg = ImageLoader.load("en_ss_currentchapter");
					
					layerImg.setPosition(51, 110);
					ss_12_stateActive.addChild("layer_271", layerImg);
					ss_12_stateActive.setPosition(0,7);
					
				CompositeShape ss_12_stateHighlightedActive = new CompositeShape(297,153);
				
					layerImg = ImageLoader.load("ss_12");
					
					layerImg.setPosition(0,7);
					ss_12_stateHighlightedActive.addChild("layer_269",layerImg);
					
					layerImg = ImageLoader.load("en_ss_currentchapter");
					
					layerImg.setPosition(51, 117);
					ss_12_stateHighlightedActive.addChild("layer_272", layerImg);
					
					layerImg = ImageLoader.load("ss_sel");
					
					layerImg.setPosition(41,0);
					ss_12_stateHighlightedActive.addChild("layer_273", layerImg);
					
					
				btn = new Button("scenes_Button_12", 297, 153,ss_12_stateNormal,ss_12_stateHighlighted,ss_12_stateActive,ss_12_stateHighlightedActive);
				
				list.addItem(btn);
			
			
			//Scene_Content_13
				CompositeShape ss_13_stateNormal = new CompositeShape(290,139);
				
					// Scene 13 follows the same pattern; its highlighted-active keys skip ahead to
					// layer_291 and layer_292, but the images and offsets are unchanged.
					layerImg = ImageLoader.load("ss_13");
					
					layerImg.setAlpha(0.50f);
					ss_13_stateNormal.addChild("layer_274",layerImg);
					ss_13_stateNormal.setPosition(0,7);
				
				CompositeShape ss_13_stateHighlighted = new CompositeShape(297,153);
				
					layerImg = ImageLoader.load("ss_13");
					
					layerImg.setPosition(0,7);
					ss_13_stateHighlighted.addChild("layer_281",layerImg);
				
					layerImg = ImageLoader.load("ss_sel");
					
					layerImg.setPosition(41,0);
					ss_13_stateHighlighted.addChild("layer_284",layerImg);
					
				CompositeShape ss_13_stateActive = new CompositeShape(290,139);
				
					layerImg = ImageLoader.load("ss_13");
					
					layerImg.setAlpha(0.50f);
					ss_13_stateActive.addChild("layer_282",layerImg);
					
					layerImg = ImageLoader.load("en_ss_currentchapter");
					
					layerImg.setPosition(51, 110);
					ss_13_stateActive.addChild("layer_285", layerImg);
					ss_13_stateActive.setPosition(0,7);
					
				CompositeShape ss_13_stateHighlightedActive = new CompositeShape(297,153);
				
					layerImg = ImageLoader.load("ss_13");
					
					layerImg.setPosition(0,7);
					ss_13_stateHighlightedActive.addChild("layer_283",layerImg);
					
					layerImg = ImageLoader.load("en_ss_currentchapter");
					
					layerImg.setPosition(51, 117);
					ss_13_stateHighlightedActive.addChild("layer_291", layerImg);
					
					layerImg = ImageLoader.load("ss_sel");
					
					layerImg.setPosition(41,0);
					ss_13_stateHighlightedActive.addChild("layer_292", layerImg);
					
					
				btn = new Button("scenes_Button_13", 297, 153,ss_13_stateNormal,ss_13_stateHighlighted,ss_13_stateActive,ss_13_stateHighlightedActive);
				
				list.addItem(btn);
			
			
			//Scene_Content_14
				CompositeShape ss_14_stateNormal = new CompositeShape(290,139);
				
					// Scene 14 follows the same pattern with the ss_14 thumbnail.
					layerImg = ImageLoader.load("ss_14");
					
					layerImg.setAlpha(0.50f);
					ss_14_stateNormal.addChild("layer_293",layerImg);
					ss_14_stateNormal.setPosition(0,7);
				
				CompositeShape ss_14_stateHighlighted = new CompositeShape(297,153);
				
					layerImg = ImageLoader.load("ss_14");
					
					layerImg.setPosition(0,7);
					ss_14_stateHighlighted.addChild("layer_294",layerImg);
				
					layerImg = ImageLoader.load("ss_sel");
					
					layerImg.setPosition(41,0);
					ss_14_stateHighlighted.addChild("layer_297",layerImg);
					
				CompositeShape ss_14_stateActive = new CompositeShape(290,139);
				
					layerImg = ImageLoader.load("ss_14");
					
					layerImg.setAlpha(0.50f);
					ss_14_stateActive.addChild("layer_295",layerImg);
					
					layerImg = ImageLoader.load("en_ss_currentchapter");
					
					layerImg.setPosition(51, 110);
					ss_14_stateActive.addChild("layer_298", layerImg);
					ss_14_stateActive.setPosition(0,7);
					
				CompositeShape ss_14_stateHighlightedActive = new CompositeShape(297,153);
				
					layerImg = ImageLoader.load("ss_14");
					
					layerImg.setPosition(0,7);
					ss_14_stateHighlightedActive.addChild("layer_296",layerImg);
					
					layerImg = ImageLoader.load("en_ss_currentchapter");
					
					layerImg.setPosition(51, 117);
					ss_14_stateHighlightedActive.addChild("layer_299", layerImg);
					
					layerImg = ImageLoader.load("ss_sel");
					
					layerImg.setPosition(41,0);
					ss_14_stateHighlightedActive.addChild("layer_300", layerImg);
					
					
				btn = new Button("scenes_Button_14", 297, 153,ss_14_stateNormal,ss_14_stateHighlighted,ss_14_stateActive,ss_14_stateHighlightedActive);
			
				list.addItem(btn);
			
			
			//Scene_Content_15
				CompositeShape ss_15_stateNormal = new CompositeShape(290,139);
				
					// Scene 15 is the last list entry.
					layerImg = ImageLoader.load("ss_15");
					layerImg.setAlpha(0.50f);
					
					ss_15_stateNormal.addChild("layer_301",layerImg);
					ss_15_stateNormal.setPosition(0,7);
				
				CompositeShape ss_15_stateHighlighted = new CompositeShape(297,153);
				
					layerImg = ImageLoader.load("ss_15");
					
					layerImg.setPosition(0,7);
					ss_15_stateHighlighted.addChild("layer_302",layerImg);
				
					layerImg = ImageLoader.load("ss_sel");
					
					layerImg.setPosition(41,0);
					ss_15_stateHighlighted.addChild("layer_305",layerImg);
					
				CompositeShape ss_15_stateActive = new CompositeShape(290,139);
				
					layerImg = ImageLoader.load("ss_15");
					
					layerImg.setAlpha(0.50f);
					ss_15_stateActive.addChild("layer_303",layerImg);
					
					layerImg = ImageLoader.load("en_ss_currentchapter");
					
					layerImg.setPosition(51, 110);
					ss_15_stateActive.addChild("layer_306", layerImg);
					ss_15_stateActive.setPosition(0,7);
					
				CompositeShape ss_15_stateHighlightedActive = new CompositeShape(297,153);
				
					layerImg = ImageLoader.load("ss_15");
					
					layerImg.setPosition(0,7);
					ss_15_stateHighlightedActive.addChild("layer_304",layerImg);
					
					layerImg = ImageLoader.load("en_ss_currentchapter");
					
					layerImg.setPosition(51, 117);
					ss_15_stateHighlightedActive.addChild("layer_307", layerImg);
					
					layerImg = ImageLoader.load("ss_sel");
					
					layerImg.setPosition(41,0);
					ss_15_stateHighlightedActive.addChild("layer_308", layerImg);
					
					
				btn = new Button("scenes_Button_15", 297, 153,ss_15_stateNormal,ss_15_stateHighlighted,ss_15_stateActive,ss_15_stateHighlightedActive);
			
				list.addItem(btn);			
			
				// The list is registered only after all fifteen items are in it, so it appears
				// complete or, if any load above throws, not at all.
				this.addControl(list);
				
				// Arrow Right
				ImageSprite right_Arrow_SearchNormal = ImageLoader.load("arrow_rt");
				// Both arrow buttons load the same image name twice, once for the normal look and
				// once for the highlighted look, so the highlighted look shows the same image.
				// Each arrow is 30 by 30.
				ImageSprite right_Arrow_SearchHighlighted = ImageLoader.load("arrow_rt");
				// This Button call passes two state shapes instead of the four used by the scene
				// buttons.
				final Button right_Arrow_SearchButton = new Button("right_Arrow_Search", 30, 30, right_Arrow_SearchNormal,
					right_Arrow_SearchHighlighted);
					this.addControl(right_Arrow_SearchButton);
				
				//Arrow Left
				ImageSprite left_Arrow_SearchNormal = ImageLoader.load("arrow_lt");
				ImageSprite left_Arrow_SearchHighlighted = ImageLoader.load("arrow_lt");
				final Button left_Arrow_SearchButton =  new Button("left_Arrow_Search", 30, 30, left_Arrow_SearchNormal,
					left_Arrow_SearchHighlighted);
				// The right arrow is added before the left one, both after the list.
				this.addControl(left_Arrow_SearchButton);
				
				// TimeLine Bar
				ImageSprite ss_timeline_barNormal = ImageLoader.load("ss_timeline_bar");
				// The timeline bar is a 1142 by 49 ButtonControl with a single image.
				ButtonControl ss_timeline_barButton = new ButtonControl("ss_timeline", 1142, 49, ss_timeline_barNormal);
				this.addControl(ss_timeline_barButton);
				
				// Progress Bar
				ImageSprite ss_timeline_fillNormal = ImageLoader.load("ss_timeline_fill");
				// The progress fill, id "progress", is 892 by 9: 250 pixels narrower than the
				// 1142-pixel bar. No progress value is set here.
				ProgressShape ss_timeline_progressButton = new ProgressShape("progress",892,9, ss_timeline_fillNormal);
				this.addControl(ss_timeline_progressButton);
				
				TextLabel label1;
				ButtonControl buttonControl1;
				// Placeholder text "- 00:00:00" in a 123 by 49 label, centred on both axes and
				// wrapped in a ButtonControl of the same size under the id content_duration. The
				// font is loaded by name for each label.
				label1 = new TextLabel("- 00:00:00",FontLoader.loadFont("font_sWB_ICON_Menus_HDR"),123,49);
				label1.setHorizontalAlignment(TextLabel.ALIGN_HORIZONTAL_CENTER);
				label1.setVerticalAlignment(TextLabel.ALIGN_VERTICAL_CENTER);
				buttonControl1 = new ButtonControl("content_duration",123,49, label1);
				this.addControl(buttonControl1);
				
				
				TextLabel label2;
				ButtonControl buttonControl2;
				// Same construction as the previous label, including the identical starting text,
				// so the two differ only by id: current_media_time here, content_duration there.
				label2 = new TextLabel("- 00:00:00",FontLoader.loadFont("font_sWB_ICON_Menus_HDR"),123,49);
				label2.setHorizontalAlignment(TextLabel.ALIGN_HORIZONTAL_CENTER);
				label2.setVerticalAlignment(TextLabel.ALIGN_VERTICAL_CENTER);
				buttonControl2 = new ButtonControl("current_media_time",123,49, label2);
				this.addControl(buttonControl2);
				
				
				CompositeShape tempTimelineArrow;
				// The marker is a 138 by 58 shape. It holds the timeMarker_top image and, under
				// the key "scene_number", a 138 by 39 text label placed 2 pixels down. The label
				// therefore spans y 2 to 41, leaving 17 of the 58 pixels below it.
				tempTimelineArrow = new CompositeShape(138,58);
				tempTimelineArrow.addChild("layer_320",ImageLoader.load("ss_timeline_timeMarker_top"));
				TextLabel l = new TextLabel("00:00:00",FontLoader.loadFont("font_sWB_ICON_Menus_HDR"),138,39);
			
				l.setPosition(0,2);
				l.setHorizontalAlignment(TextLabel.ALIGN_HORIZONTAL_CENTER);
				l.setVerticalAlignment(TextLabel.ALIGN_VERTICAL_CENTER);
				tempTimelineArrow.addChild("scene_number",l);
				
				// The marker is wrapped in a 138 by 58 ButtonControl and is the last control
				// added.
				this.addControl(new ButtonControl("timeline_arrow",138,58,tempTimelineArrow));
		}catch(Exception e){ 
			// The catch prints the trace and lets init return normally, so the caller gets no
			// signal that the screen may be only partly built.
			e.printStackTrace();
		}
	}

	/**
	 * The id comes from a MenuRegistry constant and does not depend on any instance state, so
	 * every TimelineScene returns the same value.
	 */
	@Override
	public String getId() {
		return MenuRegistry.scenesTimelineId;
	}

}
