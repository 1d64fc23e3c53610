/*
 * Id-only reporting dimension mapped to an explicitly named table, so the table name stays fixed
 * if the class is renamed.
 */
package br.ufsc.bridge.pec.model.relatorio;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "tb_dim_via_administracao")
@Getter
@Setter
public class DimensaoViaAdministracao {

	@Id
	private Long id;
}
