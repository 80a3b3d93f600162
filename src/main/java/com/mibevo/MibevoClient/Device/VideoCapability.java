/*
 * Plain data holder describing a video capability as a width, a height and a list of frame
 * interval ranges. Each range lists media formats, a begin-end time range and a step. All three
 * classes define equals by comparing every field, numbers with == and lists with ArrayList.equals,
 * which compares elements pairwise in order.
 */
package com.mibevo.MibevoClient.Device;

import com.mibevo.MibevoClient.Endpoint.MediaFormat;

import java.util.ArrayList;

public class VideoCapability {
	
	
	//****************************
	// Associated Callbacks
	//****************************
	
	public class VideoFrameIntervalRange {
		
		/**
		 * Inner, non-static class: creating one needs an enclosing VideoFrameIntervalRange, which
		 * in turn needs an enclosing VideoCapability; two ranges with begin 10 and end 20 are
		 * equal.
		 */
		public class TimeRange {
			public long begin;
			public long end;
			
			public boolean equals(Object param) {
				boolean ret = false;
				if (param instanceof TimeRange) {
					TimeRange incoming = (TimeRange)param;
					if ((begin == incoming.begin) && (end == incoming.end)) ret = true;
				}
				return ret;
			}
		}
		public ArrayList<MediaFormat> formats;
		public TimeRange range;
		public long step;

		public boolean equals(Object param) {
			boolean ret = false;
			if (param instanceof VideoFrameIntervalRange) {
				VideoFrameIntervalRange incoming = (VideoFrameIntervalRange)param;
				if ((formats.equals(incoming.formats)) && (range.equals(incoming.range)) && (step == incoming.step)) ret = true;
			}
			return ret;
		}
	}
	
	//****************************
	// Associated Methods
	//****************************
	
	public boolean equals(Object param) {
		boolean ret = false;
		if (param instanceof VideoCapability) {
			VideoCapability incoming = (VideoCapability)param;
			if ((height == incoming.height) && (ranges.equals(incoming.ranges)) && (width == incoming.width)) ret = true;
		}
		return ret;
	}

	//****************************
	// Associated Properties
	//****************************
	
	public long height;
	public ArrayList<VideoFrameIntervalRange> ranges;
	public long width;

	
}
