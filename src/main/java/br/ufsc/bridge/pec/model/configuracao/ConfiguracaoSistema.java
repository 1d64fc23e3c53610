/*
 * Key-value settings table keyed by a string id. A row may carry its value as text, as an integer
 * or as bytes, and each of these is nullable.
 */
package br.ufsc.bridge.pec.model.configuracao;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "tb_config_sistema")
@Getter
@Setter
public class ConfiguracaoSistema {

	@Id
	private String id;

	private String valorString;

	private Long valorInteiro;

	private byte[] valorBinario;
}
