/*
 * Maps a lot of an immunobiological: the lot text, expiry date, manufacturer, the health unit it
 * belongs to and an stAtivo flag. The id is assigned by the database, and all three references
 * load lazily.
 */
package br.ufsc.bridge.pec.model.loteimuno;

import java.time.LocalDate;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import br.ufsc.bridge.pec.model.unidadesaude.UnidadeSaude;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class ImunobiologicoLote {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	private String lote;

	private LocalDate dataValidade;

	@ManyToOne(fetch = FetchType.LAZY)
	private ImunobiologicoFabricante fabricante;

	@ManyToOne(fetch = FetchType.LAZY)
	private Imunobiologico imunobiologico;

	private Boolean stAtivo;

	@ManyToOne(fetch = FetchType.LAZY)
	private UnidadeSaude unidadeSaude;
}
