/*
 * Holds integer layout size constants for the left column, centre area, bottom bar and news items.
 */
package com.tw.telsaza.mall;

public class Size {
	/**
	 * Left_Item_Arrow_MarginRight and Left_SortItem_MarginRight reuse Left_Item_Icon_MarginLeft,
	 * so both are 65 and change with it.
	 */
	public static final int 
			Center_Width = 800,
			Left_Width = 620,

			// ~~ 左邊欄 ~~
			Left_Cube_Height = 65,
			Left_Search_Bar_Height = 125,
			Left_Item_Height = 97,
			Left_cube_Height = 60,
			Left_Item_Icon_Height = 60,
			Left_Item_Arrow_Height = 28,
			Left_Item_Icon_MarginRight = 45,
			Left_Item_Icon_MarginLeft = 65,
			Left_Item_Arrow_MarginRight = Left_Item_Icon_MarginLeft,
			Left_Item_Arrow_Weight = 35,
			Left_SortItem_MarginRight = Left_Item_Icon_MarginLeft,
			Left_RedText = 40,
			Left_RedPoint = 40,

			Center_TitleBar_Height = 109,

			Center_AutoSwitch_Height = 308,
			Center_Bar1_Height = 38, Center_Bar2_Height = 38,
			Center_Gallery_Height = 355,

			Center_Gallery_Top_Space = 8,
			Center_BarPoint = 30,
			Center_BarMargin = 5,
			Center_TitleBar_MenuIcon_Rec = 109,
			Center_Cube_Height = 8,

			Buttom_Button_Width = 200,
			Buttom_Height = 174,
			Buttom_RedPoint = 55,
			Center_Gallery_Width = 579;

	/**
	 * News_Image_Height is derived as 100 minus 20, giving 80.
	 */
	public static final int //
	News_Height = 100, News_Image_Height = News_Height - 20;
}
