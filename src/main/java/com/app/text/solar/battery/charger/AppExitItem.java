/*
 * Holds one listed app record (name, package, icon address, description) as a nested class. It
 * also keeps two class-wide lists of such records, which any code can read or replace through
 * static getters and setters. The exit screen fills the exit list while it parses its server
 * response.
 */
package com.app.text.solar.battery.charger;

import java.util.ArrayList;

//class for app exit item to run on Exit Activity
public class AppExitItem {
	
	public static class AllLinkData {
		
		String AppName;
		String PkgName;
		String AppIcon;
		String AppDescrption;
		/**
		 * Both lists are static, so every caller in the process shares them. The setters swap in
		 * the given list reference rather than copying its items.
		 */
		public static ArrayList<AllLinkData> front_link_data = new ArrayList<AllLinkData>();
		public static ArrayList<AllLinkData> Exit_link_data = new ArrayList<AllLinkData>();
			
		public static ArrayList<AllLinkData> getLinkData() {
			return front_link_data;
		}
		
		public static ArrayList<AllLinkData> getAllLinkData() {
			return Exit_link_data;
		}
		public static void setLinkData(ArrayList<AllLinkData> linkData) {
	        front_link_data = linkData;
	    }
		
		public static void setAllLinkData(ArrayList<AllLinkData> linkData) {
			
			Exit_link_data = linkData;
	    }
		
		/**
		 * Every field starts as an empty string, so a fresh record's getters return empty strings,
		 * not null.
		 */
		public AllLinkData() {
			AppName = "";
			PkgName = "";
			AppIcon = "";
			AppDescrption = "";
		}

		public String getAppDescreption() {
			return AppDescrption;
		}

		public String getAppIcon() {
			return AppIcon;
		}

		public String getAppName() {
			
			return AppName;
		}

		public String getPkgName() {
			return PkgName;
		}

		public void setAppDescreption(String AppDescreption) {
			this.AppDescrption = AppDescreption;
		}

		public void setAppIcon(String AppIcon) {
			this.AppIcon = AppIcon;
		}

		public void setAppName(String AppName) {
			this.AppName = AppName;
		}

		public void setPkgName(String PkgName) {
			this.PkgName = PkgName;
		}
	}

}
