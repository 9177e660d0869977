package com.jaltano.fortsyte;

import java.util.LinkedHashMap;

// the charts' data, day label to count: AnalyticsActivity fills it, LinearChartView draws it
public class ChartData {
	public static LinkedHashMap<String, Integer> web_map_chart = new LinkedHashMap<>();
	public static LinkedHashMap<String, Integer> contact_map_charts = new LinkedHashMap<>();
}
