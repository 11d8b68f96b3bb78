package com.braratia.lite4.Model;

/**
 * Reply of the video read and video click reports: a status only.
 */
public class VideoReadCode extends ResponseStatusBean {
}
