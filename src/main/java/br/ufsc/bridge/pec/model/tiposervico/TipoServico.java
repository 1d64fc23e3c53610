/*
 * Service type entity whose nomeFiltro is derived from nome on every persist and update; municipio
 * is a lazy link to a Localidade.
 */
package br.ufsc.bridge.pec.model.tiposervico;

import java.util.Locale;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;

import br.ufsc.bridge.pec.model.endereco.Localidade;
import br.ufsc.bridge.pec.model.querydsl.StringQueryExtensions;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class TipoServico {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	private String nome;

	private String nomeFiltro;

	private Boolean interno;

	@ManyToOne(fetch = FetchType.LAZY)
	private Localidade municipio;

	@PrePersist
	@PreUpdate
	void atualizarFiltros() {
		nomeFiltro = filtro(nome);
	}

	private static String filtro(String value) {
		// Null stays null; otherwise the value is lower-cased with Locale.ROOT, so the result does
		// not vary with the server's default locale.
		return value == null ? null : StringQueryExtensions.unaccent(value).toLowerCase(Locale.ROOT);
	}
}
