/*
 * Maps a procedure with its codigoMS and name, each with a filter copy, plus sex and age limits.
 * It also stores its type and group as raw numbers and holds a lazy self-reference to another
 * procedure.
 */
package br.ufsc.bridge.pec.model.procedimento;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class Procedimento {

	@Id
	private Long id;

	private String codigoMS;

	private String codigoFiltro;

	private String nome;

	private String nomeFiltro;

	private Boolean ativo;

	private Boolean masculino;

	private Boolean feminino;

	private Boolean idadeAplicavel;

	private Integer idadeMinima;

	private Integer idadeMaxima;

	private Boolean procedimentoDab;

	private Long tpProced;

	private Long grupo;

	@ManyToOne(fetch = FetchType.LAZY)
	private Procedimento procedimentoSigtapRef;
}
