package com.braratia.lite4.Model;

import java.io.Serializable;

/**
 * Paging data of a list reply.
 */
public class PageInfo implements Serializable {
}
