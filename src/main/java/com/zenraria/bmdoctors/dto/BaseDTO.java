/*
 * Empty class with no fields or methods; it adds no behaviour.
 */
package com.zenraria.bmdoctors.dto;

public class BaseDTO {

}
