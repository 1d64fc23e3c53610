/*
 * JPA entity mapped to tb_medicamento_catmat that joins text codes with lazy links to a
 * Medicamento, a PrincipioAtivo and a UnidadeMedida.
 */
package br.gov.bradebex.esus.model.res.receita;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import br.gov.bradebex.esus.enums.TipoReceita;

import lombok.Getter;
import lombok.Setter;

@Entity
@Table(name = "tb_medicamento_catmat")
@Getter
@Setter
public class MedicamentoCatmat {

	@Id
	private Long id;

	private String codigoCatMat;

	private String codigoRename;

	@ManyToOne(fetch = FetchType.LAZY)
	private Medicamento medicamento;

	@ManyToOne(fetch = FetchType.LAZY)
	private PrincipioAtivo principioAtivo;

	/**
	 * The join column follows this field's name, not the UnidadeMedida type.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	private UnidadeMedida unidadeFornecimento;

	/**
	 * Stored by TipoReceita constant name, the same enum ReceitaMedicamento and ListaMedicamento
	 * store.
	 */
	@Enumerated(EnumType.STRING)
	private TipoReceita tipoReceitaAdendo;

	private String codigoObm;

	private Long nuFrequencia;
}
