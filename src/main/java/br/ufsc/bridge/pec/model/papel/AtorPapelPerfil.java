/*
 * Assigns a Perfil to an AtorPapel, one row per pair, with a database-assigned id. Each side is a
 * lazy association that writes its column, plus a read-only Long on the same column, so ids can be
 * compared or filtered without loading either entity.
 */
package br.ufsc.bridge.pec.model.papel;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import br.ufsc.bridge.pec.model.perfil.Perfil;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class AtorPapelPerfil {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "co_ator_papel")
	private AtorPapel atorPapel;

	@Column(name = "co_ator_papel", insertable = false, updatable = false)
	private Long atorPapelId;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "co_perfil")
	private Perfil perfil;

	@Column(name = "co_perfil", insertable = false, updatable = false)
	private Long perfilId;
}
