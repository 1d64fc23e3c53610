/*
 * Grants a resource, stored as free text, to a Perfil, one row per resource, with a
 * database-assigned id. perfilId reads co_perfil without loading the profile.
 */
package br.ufsc.bridge.pec.model.perfil;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class PerfilRecurso {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "co_perfil")
	private Perfil perfil;

	@Column(name = "co_perfil", insertable = false, updatable = false)
	private Long perfilId;

	private String recurso;
}
