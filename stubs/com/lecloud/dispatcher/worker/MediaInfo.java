// Stand-in for the LeCloud SDK (com.lecloud.dispatcher): facts about a stream (this stand-in reports none).
package com.lecloud.dispatcher.worker;

public class MediaInfo {
}
