/*
 * Entity for the estrategia_vacinacao table, referenced by RegistroVacinacao and
 * RegraVacinalEstrategia. The application sets the id, and the other fields map to columns by
 * default naming.
 */
package br.ufsc.bridge.pec.model.vacinacao;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "estrategia_vacinacao")
@Getter
@Setter
public class EstrategiaVacinacao {

	@Id
	private Long id;

	private String codigo;

	private String identificador;

	private String nome;

	private String nomeFiltro;

	private Integer stAtivo;
}
