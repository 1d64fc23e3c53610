/*
 * Constants for the central server's host, the HTTP services URL built from that host, and its
 * display name.
 */
package br.ufsc.bridge.pec.backend.common;

public class ServicesAddress {

  public static final String SERVIDOR_CENTRALIZADOR = "esusab.bradebex.gov.br";
  public static final String ESUSAB_CENTRALIZADOR_THRIFT_SERVER =
          "http://" + SERVIDOR_CENTRALIZADOR + "/services";
  public static final String SERVIDOR_CENTRALIZADOR_NOME = "Centralizador Nacional";

}
