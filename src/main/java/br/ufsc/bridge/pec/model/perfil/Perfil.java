/*
 * Maps an access profile: a name, an active flag, a lazily loaded locality, the standard profile
 * it comes from, and the kind of AtorPapel it applies to. Both enums are stored by constant name,
 * and the id is assigned by the database.
 */
package br.ufsc.bridge.pec.model.perfil;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

import br.ufsc.bridge.pec.model.endereco.Localidade;
import br.ufsc.bridge.pec.model.papel.TipoAtorPapel;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class Perfil {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	private String nome;

	private Boolean ativo;

	@ManyToOne(fetch = FetchType.LAZY)
	private Localidade localidade;

	@Enumerated(EnumType.STRING)
	private PerfilPadrao perfilPadrao;

	@Enumerated(EnumType.STRING)
	private TipoAtorPapel tipoPerfil;
}
