/*
 * Empty Serializable supertype that the reply DTO classes extend.
 */
package com.zenraria.bmdoctors.dto;

import java.io.Serializable;

public class ProjectDTO implements Serializable {

}
