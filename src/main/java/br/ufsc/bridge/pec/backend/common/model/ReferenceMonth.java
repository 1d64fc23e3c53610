/*
 * Serializable month-and-year value with a zero-based month; the LocalDate constructor subtracts
 * one, so a date in March gives month 2.
 */
package br.ufsc.bridge.pec.backend.common.model;

import java.io.Serializable;
import java.time.LocalDate;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class ReferenceMonth implements Serializable {

  // Mês com base zero (janeiro = 0)
  private int month;

  private int year;

  public ReferenceMonth(LocalDate localDate) {
    this.month = localDate.getMonthValue() - 1;
    this.year = localDate.getYear();
  }

}
