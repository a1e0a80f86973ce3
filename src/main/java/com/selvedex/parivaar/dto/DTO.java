/*
 * Empty marker interface. DAO record lists are typed as DTO, and callers cast each entry to its
 * concrete model.
 */
package com.selvedex.parivaar.dto;

public interface DTO {
}
