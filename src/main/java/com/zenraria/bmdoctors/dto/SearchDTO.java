package com.zenraria.bmdoctors.dto;

/**
 * The "search" reply. It is a DirectoryDTO, so the search screen can hand it to AdapterSearch.
 */
public class SearchDTO extends DirectoryDTO {
}
