/*
 * Loads every game image from the root of the resource path once, in the constructor, and keeps
 * each one in a public field for the screens and sprite builders that draw with it. Image fields
 * are assigned in declaration order, and tileSize is fixed at 8.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class Assets {

	/**
	 * Prefix joined to each file name, so "map.png" is requested as "/map.png" from the
	 * application's resources.
	 */
	private String basePath = "/";
	
	public Image hudStripImage;

	public Image hudImage;

	public Image stripImage;

	public Image mapImage;

	public Image storyBoxImage;

	public Image talkBoxImage;
	
	

	public Image mapIconImage;

	public Image menuImage;

	public final int tileSize;

	public Image car1Image;

	public Image car2Image;

	public Image car3Image;

	public Image citizen1Image;
	public Image citizen2Image;
	public Image citizen3Image;
	
	public Image enemyImage;

	public Assets(final int w, final int h) {
		
		

		this.tileSize = 8;

		this.hudStripImage = loadImage("hud_strip.png");
		this.hudImage = loadImage("hud.png");
		this.stripImage = loadImage("strip.png");
		this.mapImage = loadImage("map.png");
		this.storyBoxImage = loadImage("story_box.png");
		this.talkBoxImage = loadImage("talk_box.png");
		this.mapIconImage = loadImage("map_icon.png");
		this.menuImage = loadImage("menu.png");
		this.car1Image = loadImage("car1.png");
		this.car2Image = loadImage("car2.png");
		this.car3Image = loadImage("car3.png");
		
		this.citizen1Image = loadImage("citizen1.png");
		this.citizen2Image = loadImage("citizen2.png");
		this.citizen3Image = loadImage("citizen3.png");
		
		this.enemyImage = loadImage("enemy.png");
	}

	/**
	 * Returns the decoded image, or null when createImage throws IOException, so a file that
	 * cannot be read leaves its field null instead of stopping construction.
	 */
	private Image loadImage(final String filename) {
		try {
			return Image.createImage(this.basePath + filename);
		} catch (IOException e) {

			return null;
		}
	}
}
