/*
 * Builds one screen in init: a 1920×124 background control from the "tier_bar" image, two 30×30
 * arrow buttons and a 1560×74 list control holding six entries. Each entry is put together from
 * its own "aud_0N_nor" and "aud_0N_sel" images plus the "marker" image. getId supplies the
 * screen's id from AppConstants. All construction runs inside one try block. If a load fails
 * partway, the controls added before the failure stay on the screen, the rest are never created,
 * and only a stack trace is printed.
 */
package unnamed;

/**
 * Holds no fields; init creates every control as a local and hands it either to addControl or to
 * the list.
 */
public class AudioListScreen extends Screen2 {
	
	/**
	 * Adds controls in a fixed order: background, left arrow, right arrow, and finally the list
	 * once all six entries have been added to it.
	 */
	public  void init() {
		try {
			// The background is created as a ButtonControl with id "drawablecontrol_4" but is held
			// and added through the ImageControl type.
			Image2 bg = ResourceLoader.loadImage("tier_bar");
			ImageControl background = new ButtonControl("drawablecontrol_4", 1920, 124, bg);
			addControl(background);
			// Each arrow loads the same image name twice, so its two image arguments look
			// identical; each argument is a separately loaded instance.
			Image2 luNormalImage = ResourceLoader.loadImage("arrow_lt");
			Image2 luSelectedtemImage = ResourceLoader.loadImage("arrow_lt");
			addControl(new Button("left_Arrow_Audio", 30, 30, luNormalImage, luSelectedtemImage));

			Image2 ruNormalImage = ResourceLoader.loadImage("arrow_rt");
			Image2 ruSelectedtemImage = ResourceLoader.loadImage("arrow_rt");
			addControl(new Button("right_Arrow_Audio", 30, 30, ruNormalImage, ruSelectedtemImage));
			
			// The list is only filled here; it is added to the screen after the last entry, at the
			// end of the try block.
			ButtonGroup btgAudioList = new ListControl("audio_List",1560,74, new ButtonState(90),new ButtonStyle(0.30f, true));
			
			//Audio_MLP
			LayerGroup containerAudio_MLPNormalImage = new LayerGroup(191,42);
			// Each entry uses four LayerGroups. The two narrow groups hold only the label image
			// and are shifted with setOffset(39, 0). The two wide groups are 39 px wider (191 + 39
			// = 230) and hold the label at setPosition(39, 0) plus a "marker" layer that gets no
			// position of its own.
			Button2 containerAudio_MLPNormalChildImage = ResourceLoader
					.loadImage("aud_01_nor");
			// Every layer name in this method is distinct, and no loaded image is shared between
			// two groups.
			containerAudio_MLPNormalImage.addLayer("layer", containerAudio_MLPNormalChildImage);
			containerAudio_MLPNormalImage.setOffset(39, 0);

			LayerGroup containerAudio_MLPSelectedImage = new LayerGroup(191,42);
			Button2 containerAudio_MLPSelectedChildImage = ResourceLoader
					.loadImage("aud_01_sel");
			containerAudio_MLPSelectedImage.addLayer("layer_7",containerAudio_MLPSelectedChildImage);
			containerAudio_MLPSelectedImage.setOffset(39, 0);

			LayerGroup containerNormalAudio_MLP = new LayerGroup(230,42);
			Button2 imageNormalAudio_MLP = ResourceLoader
					.loadImage("aud_01_nor");
			imageNormalAudio_MLP.setPosition(39, 0);
			containerNormalAudio_MLP.addLayer("layer_11", imageNormalAudio_MLP);
			Button2 imageMarkerAudioNormal_MLP = ResourceLoader
					.loadImage("marker");
			containerNormalAudio_MLP.addLayer("layer_13", imageMarkerAudioNormal_MLP);

			LayerGroup containerSelectedAudio_MLP = new LayerGroup(230,42);
			Button2 imageSelectedAudio_MLP = ResourceLoader
					.loadImage("aud_01_sel");
			imageSelectedAudio_MLP.setPosition(39, 0);
			containerSelectedAudio_MLP.addLayer("layer_12", imageSelectedAudio_MLP);
			Button2 imageMarkerAudioSelected_MLP = ResourceLoader
					.loadImage("marker");
			containerSelectedAudio_MLP.addLayer("layer_14", imageMarkerAudioSelected_MLP);

			// The item size 230×42 equals the wide groups' size. The groups are passed in a fixed
			// order: narrow _nor, narrow _sel, wide _nor, wide _sel. A new entry must keep this
			// order and use the wide width.
			btgAudioList.addItem(new Button(
					"eng_MLP_",
					230,42,
					containerAudio_MLPNormalImage,
					containerAudio_MLPSelectedImage,
					containerNormalAudio_MLP,
					containerSelectedAudio_MLP));
			//----------------

			//Audio_AC3
			LayerGroup containerAudio_AC3NormalImage = new LayerGroup(146,42);
			// Same layout as the first entry, with a 146 px label: the item width is 146 + 39 =
			// 185.
			Button2 containerAudio_AC3NormalChildImage = ResourceLoader
					.loadImage("aud_02_nor");
			containerAudio_AC3NormalImage.addLayer("layer_17", containerAudio_AC3NormalChildImage);
			containerAudio_AC3NormalImage.setOffset(39, 0);

			LayerGroup containerAudio_AC3SelectedImage = new LayerGroup(146,42);
			Button2 containerAudio_AC3SelectedChildImage = ResourceLoader
					.loadImage("aud_02_sel");
			containerAudio_AC3SelectedImage.addLayer("layer_19",containerAudio_AC3SelectedChildImage);
			containerAudio_AC3SelectedImage.setOffset(39, 0);

			LayerGroup containerNormalAudio_AC3 = new LayerGroup(185,42);
			Button2 imageNormalAudio_AC3 = ResourceLoader
					.loadImage("aud_02_nor");
			imageNormalAudio_AC3.setPosition(39, 0);
			containerNormalAudio_AC3.addLayer("layer_20", imageNormalAudio_AC3);
			Button2 imageMarkerAudioNormal_AC3 = ResourceLoader
					.loadImage("marker");
			containerNormalAudio_AC3.addLayer("layer_26", imageMarkerAudioNormal_AC3);

			LayerGroup containerSelectedAudio_AC3 = new LayerGroup(185,42);
			Button2 imageSelectedAudio_AC3 = ResourceLoader
					.loadImage("aud_02_sel");
			imageSelectedAudio_AC3.setPosition(39, 0);
			containerSelectedAudio_AC3.addLayer("layer_22", imageSelectedAudio_AC3);
			Button2 imageMarkerAudioSelected_AC3 = ResourceLoader
					.loadImage("marker");
			containerSelectedAudio_AC3.addLayer("layer_27", imageMarkerAudioSelected_AC3);

			btgAudioList.addItem(new Button(
					"eng_AC3_",
					185,42,
					containerAudio_AC3NormalImage,
					containerAudio_AC3SelectedImage,
					containerNormalAudio_AC3,
					containerSelectedAudio_AC3));
			//----------------
			
			//Audio_en_US_ADES
			LayerGroup container_US_ADESNormalImage = new LayerGroup(375,42);
			// Same layout with a 375 px label: 375 + 39 = 414 for the wide groups and the item.
			Button2 container_US_ADESNormalChildImage = ResourceLoader
					.loadImage("aud_03_nor");
			container_US_ADESNormalImage.addLayer("layer_28", container_US_ADESNormalChildImage);
			container_US_ADESNormalImage.setOffset(39, 0);

			LayerGroup container_US_ADESSelectedImage = new LayerGroup(375,42);
			Button2 container_US_ADESSelectedChildImage = ResourceLoader
					.loadImage("aud_03_sel");
			container_US_ADESSelectedImage.addLayer("layer_37",container_US_ADESSelectedChildImage);
			container_US_ADESSelectedImage.setOffset(39, 0);

			LayerGroup containerNormal_US_ADES = new LayerGroup(414,42);
			Button2 imageNormal_US_ADES = ResourceLoader
					.loadImage("aud_03_nor");
			imageNormal_US_ADES.setPosition(39, 0);
			containerNormal_US_ADES.addLayer("layer_38", imageNormal_US_ADES);
			Button2 imageMarkerAudioNormal_US_ADES = ResourceLoader
					.loadImage("marker");
			containerNormal_US_ADES.addLayer("layer_55", imageMarkerAudioNormal_US_ADES);

			LayerGroup containerSelected_US_ADES = new LayerGroup(414,42);
			Button2 imageSelected_US_ADES = ResourceLoader
					.loadImage("aud_03_sel");
			imageSelected_US_ADES.setPosition(39, 0);
			containerSelected_US_ADES.addLayer("layer_54", imageSelected_US_ADES);
			Button2 imageMarkerAudioSelected_US_ADES = ResourceLoader
					.loadImage("marker");
			containerSelected_US_ADES.addLayer("layer_56", imageMarkerAudioSelected_US_ADES);

			btgAudioList.addItem(new Button(
					"eng_US_ADES_",
					414,42,
					container_US_ADESNormalImage,
					container_US_ADESSelectedImage,
					containerNormal_US_ADES,
					containerSelected_US_ADES));
			//----------------
			
			//Audio_en_UK_ADES
			LayerGroup container_UK_ADESNormalImage = new LayerGroup(377,42);
			// Same layout with a 377 px label: 377 + 39 = 416.
			Button2 container_UK_ADESNormalChildImage = ResourceLoader
					.loadImage("aud_04_nor");
			container_UK_ADESNormalImage.addLayer("layer_58", container_UK_ADESNormalChildImage);
			container_UK_ADESNormalImage.setOffset(39, 0);

			LayerGroup container_UK_ADESSelectedImage = new LayerGroup(377,42);
			Button2 container_UK_ADESSelectedChildImage = ResourceLoader
					.loadImage("aud_04_sel");
			container_UK_ADESSelectedImage.addLayer("layer_59",container_UK_ADESSelectedChildImage);
			container_UK_ADESSelectedImage.setOffset(39, 0);

			LayerGroup containerNormal_UK_ADES = new LayerGroup(416,42);
			Button2 imageNormal_UK_ADES = ResourceLoader
					.loadImage("aud_04_nor");
			imageNormal_UK_ADES.setPosition(39, 0);
			containerNormal_UK_ADES.addLayer("layer_65", imageNormal_UK_ADES);
			Button2 imageMarkerAudioNormal_UK_ADES = ResourceLoader
					.loadImage("marker");
			containerNormal_UK_ADES.addLayer("layer_69", imageMarkerAudioNormal_UK_ADES);

			LayerGroup containerSelected_UK_ADES = new LayerGroup(416,42);
			Button2 imageSelected_UK_ADES = ResourceLoader
					.loadImage("aud_04_sel");
			imageSelected_UK_ADES.setPosition(39, 0);
			containerSelected_UK_ADES.addLayer("layer_68", imageSelected_UK_ADES);
			Button2 imageMarkerAudioSelected_UK_ADES = ResourceLoader
					.loadImage("marker");
			containerSelected_UK_ADES.addLayer("layer_72", imageMarkerAudioSelected_UK_ADES);

			btgAudioList.addItem(new Button(
					"eng_UK_ADES_",
					416,42,
					container_UK_ADESNormalImage,
					container_UK_ADESSelectedImage,
					containerNormal_UK_ADES,
					containerSelected_UK_ADES));
			//----------------
			
			//Audio_Fran_AC3
			LayerGroup container_Fran_AC3NormalImage = new LayerGroup(103,41);
			// This label is 41 px high and is shifted by (38, 1) rather than (39, 0). The wide
			// groups still come out at 38 + 103 = 141 by 1 + 41 = 42, matching the 42 px height of
			// the other entries.
			Button2 container_Fran_AC3NormalChildImage = ResourceLoader
					.loadImage("aud_05_nor");
			container_Fran_AC3NormalImage.addLayer("layer_73", container_Fran_AC3NormalChildImage);
			container_Fran_AC3NormalImage.setOffset(38, 1);

			LayerGroup container_Fran_AC3SelectedImage = new LayerGroup(103,41);
			Button2 container_Fran_AC3SelectedChildImage = ResourceLoader
					.loadImage("aud_05_sel");
			container_Fran_AC3SelectedImage.addLayer("layer_74",container_Fran_AC3SelectedChildImage);
			container_Fran_AC3SelectedImage.setOffset(38, 1);

			LayerGroup containerNormal_Fran_AC3 = new LayerGroup(141,42);
			Button2 imageNormal_Fran_AC3 = ResourceLoader
					.loadImage("aud_05_nor");
			imageNormal_Fran_AC3.setPosition(38, 1);
			containerNormal_Fran_AC3.addLayer("layer_76", imageNormal_Fran_AC3);
			Button2 imageMarkerAudioNormal_Fran_AC3 = ResourceLoader
					.loadImage("marker");
			containerNormal_Fran_AC3.addLayer("layer_80", imageMarkerAudioNormal_Fran_AC3);

			LayerGroup containerSelected_Fran_AC3 = new LayerGroup(141,42);
			Button2 imageSelected_Fran_AC3 = ResourceLoader
					.loadImage("aud_05_sel");
			imageSelected_Fran_AC3.setPosition(38, 1);
			containerSelected_Fran_AC3.addLayer("layer_78", imageSelected_Fran_AC3);
			Button2 imageMarkerAudioSelected_Fran_AC3 = ResourceLoader
					.loadImage("marker");
			containerSelected_Fran_AC3.addLayer("layer_83", imageMarkerAudioSelected_Fran_AC3);

			btgAudioList.addItem(new Button(
					"fra_AC3_",
					141,42,
					container_Fran_AC3NormalImage,
					container_Fran_AC3SelectedImage,
					containerNormal_Fran_AC3,
					containerSelected_Fran_AC3));
			//----------------
			
			//Audio_Span_AC3_
			LayerGroup container_Span_AC3NormalImage = new LayerGroup(98,42);
			// Uses a 38 px shift with a full 42 px label: 98 + 38 = 136 for the wide groups and
			// the item.
			Button2 container_Span_AC3NormalChildImage = ResourceLoader
					.loadImage("aud_06_nor");
			container_Span_AC3NormalImage.addLayer("layer_85", container_Span_AC3NormalChildImage);
			container_Span_AC3NormalImage.setOffset(38, 0);

			LayerGroup container_Span_AC3SelectedImage = new LayerGroup(98,42);
			Button2 container_Span_AC3SelectedChildImage = ResourceLoader
					.loadImage("aud_06_sel");
			container_Span_AC3SelectedImage.addLayer("layer_97",container_Span_AC3SelectedChildImage);
			container_Span_AC3SelectedImage.setOffset(38, 0);

			LayerGroup containerNormal_Span_AC3 = new LayerGroup(136,42);
			Button2 imageNormal_Span_AC3 = ResourceLoader
					.loadImage("aud_06_nor");
			imageNormal_Span_AC3.setPosition(38, 0);
			containerNormal_Span_AC3.addLayer("layer_98", imageNormal_Span_AC3);
			Button2 imageMarkerAudioNormal_Span_AC3 = ResourceLoader
					.loadImage("marker");
			containerNormal_Span_AC3.addLayer("layer_100", imageMarkerAudioNormal_Span_AC3);

			LayerGroup containerSelected_Span_AC3 = new LayerGroup(136,42);
			Button2 imageSelected_Span_AC3 = ResourceLoader
					.loadImage("aud_06_sel");
			imageSelected_Span_AC3.setPosition(38, 0);
			containerSelected_Span_AC3.addLayer("layer_99", imageSelected_Span_AC3);
			Button2 imageMarkerAudioSelected_Span_AC3 = ResourceLoader
					.loadImage("marker");
			containerSelected_Span_AC3.addLayer("layer_101", imageMarkerAudioSelected_Span_AC3);

			btgAudioList.addItem(new Button(
					"spa_AC3_",
					136,42,
					container_Span_AC3NormalImage,
					container_Span_AC3SelectedImage,
					containerNormal_Span_AC3,
					containerSelected_Span_AC3));
			//----------------
			
			addControl(btgAudioList);
		} catch (Exception e) {
			// Catches any exception from the loads or constructors, so init itself returns
			// normally even when the list was never added.
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns the id under which this screen is registered.
	 */
	public String getId() {
		return AppConstants.audioMenuId;
	}
}
