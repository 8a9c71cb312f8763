/*
 * Structures filled from a LinesDiscovery reply, where each annotated line has a name, an optional
 * colour and directions whose stops carry link shapes. Helpers split LineName on "-" into origin
 * and destination parts and turn LineColor into an Android colour. Other helpers join the two
 * directions' points or stops into single arrays, logging and returning an empty array when
 * direction 0's data is missing.
 */
package com.sylaro.salamanca.siri.server.responses;

import android.graphics.Color;
import android.util.Log;

import app.json.parse.Utils;

public class LinesDiscoveryResult extends BasicSiriResult {
    public Answer Answer;
    
    public static class Answer {
        public AnnotatedLineRef[] AnnotatedLineRef;
    }

    public static class AnnotatedLineRef {
        public int LineRef;
        public Directions Directions;
        public String LineName;
        public boolean Monitored;
        public Extensions Extensions;
        
        
        /**
         * True only when text follows a hyphen: split drops trailing empty pieces, so "A-" yields
         * one piece. LineName must be non-null here and in the getters below.
         */
        private boolean hasDestinoName() {
        	return LineName.split("-").length > 1;
        }
        
        public int getColor() {
        	final int colorDefault = Color.BLACK;
        	
        	// A LineColor of zero counts as unset and yields black.
        	if(Extensions != null && Extensions.LineColor != 0) {
        		// Hex digits padded to six. 255 (0x0000FF) becomes "#0000ff", opaque blue. A
        		// negative value prints all eight digits and is read as #AARRGGBB.
        		String colorString = String.format("%06x", Extensions.LineColor);
        		if(colorString != null && !colorString.startsWith("#")) {
        			colorString = "#" + colorString;
        		}
			return Color.parseColor(colorString);
			} else {
				return colorDefault;
			}
        }

		/**
		 * Example: "Centro - Hospital" splits into "Centro " and " Hospital", giving "Hospital".
		 * Only the second piece is used, so "A-B-C" gives "B".
		 */
		public String getDestinoName() {
			String [] pieces = LineName.split("-");
			return hasDestinoName()? pieces[1].trim() : "";
		}

		/**
		 * Unlike the destination, the origin is not trimmed: "Centro - Hospital" gives "Centro ".
		 */
		public String getOrigenName() {
			String [] pieces = LineName.split("-");
			return pieces[0];
		}
    }

    public static class Extensions {
    	public int LineColor;
    }

    public static class Directions {
        public Direction[] Direction;
        
        /**
         * Points of the first stop's link shape in direction 0, then of direction 1 when it has one.
         * The result is empty if any link in the direction 0 chain is missing.
         */
        public Point[] getPathLine() {
        	Point [] result = new Point[0];

        	if(Direction == null || Direction.length == 0
        		|| Direction[0] == null
        		|| Direction[0].Stops == null
        		|| Direction[0].Stops.StopPointInPattern == null
        		|| Direction[0].Stops.StopPointInPattern.length == 0
        		|| Direction[0].Stops.StopPointInPattern[0] == null
        		|| Direction[0].Stops.StopPointInPattern[0].OnwardLinkShape == null
        		|| Direction[0].Stops.StopPointInPattern[0].OnwardLinkShape.Point == null) {
				Log.e("Salamanca","LinesDiscoveryResult.getPathLine() --> Direction null!!");
			} else {
				result = Direction[0].Stops.StopPointInPattern[0].OnwardLinkShape.Point;

				// Direction 1's points are appended only when its whole chain exists. Otherwise
				// direction 0's own array is returned alone.
				if(Direction.length > 1 && Direction[1] != null && Direction[1].Stops != null
						&& Direction[1].Stops.StopPointInPattern != null && Direction[1].Stops.StopPointInPattern.length > 0
						&& Direction[1].Stops.StopPointInPattern[0] != null
						&& Direction[1].Stops.StopPointInPattern[0].OnwardLinkShape != null
						&& Direction[1].Stops.StopPointInPattern[0].OnwardLinkShape.Point != null) result = Utils.concat(result, Direction[1].Stops.StopPointInPattern[0].OnwardLinkShape.Point);
			}
        	return result;
        }
        
        public StopPointInPattern[] getStopPoints() {
        	boolean areInverse;
			StopPointInPattern [] result = new StopPointInPattern[0];

        	// Unlike getPathLine, an empty direction 0 stop array is not treated as missing and is
        	// returned as is.
        	if(Direction == null || Direction.length == 0
                || Direction[0] == null
                || Direction[0].Stops == null
                || Direction[0].Stops.StopPointInPattern == null) {
                Log.e("Salamanca","LinesDiscoveryResult.getStopPoints() --> Direction null!!");
            } else {
                result = Direction[0].Stops.StopPointInPattern;
				// Without a usable direction 1, direction 0's array is returned unchanged.
				if((Direction.length > 1) && (Direction[1] != null) && (Direction[1].Stops != null) && (Direction[1].Stops.StopPointInPattern != null)) {
					areInverse = false;
					// Example: direction 0 ending at stop 12 and direction 1 starting at stop 12
					// set areInverse, which Utils.concatSkipFirst receives with both arrays.
					if(result.length > 0 && Direction[1].Stops.StopPointInPattern.length > 0
							&& result[result.length - 1].StopPointRef == Direction[1].Stops.StopPointInPattern[0].StopPointRef) {
						areInverse = true;
					}
					result = Utils.concatSkipFirst(result, Direction[1].Stops.StopPointInPattern, areInverse);
				}
            }
        		
        	return result;
        }
    }

    public static class Direction {
        public int DirectionRef;
        public String DirectionName;
        public Stops Stops;
    }

    public static class Stops {
        public StopPointInPattern[] StopPointInPattern;
    }

    public static class StopPointInPattern {
        public int Order;
        public Location Location;
        public int StopPointRef;
        public String StopName;
        public OnwardLinkShape OnwardLinkShape;
    }

    public static class OnwardLinkShape {
        public Point[] Point;
    }
}
