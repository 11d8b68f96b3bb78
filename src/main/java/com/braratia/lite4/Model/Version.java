package com.braratia.lite4.Model;

import java.io.Serializable;

/**
 * The app version reply of the category list. Only passed to the update dialog.
 */
public class Version implements Serializable {
}
