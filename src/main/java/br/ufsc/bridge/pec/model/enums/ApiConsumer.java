/*
 * Single-constant enum that names a consumer of the API and carries no data.
 */
package br.ufsc.bridge.pec.model.enums;

public enum ApiConsumer {

	ESUS_WEB_CLIENT;
}
