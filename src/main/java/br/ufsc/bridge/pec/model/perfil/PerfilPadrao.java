/*
 * Lists the standard profiles, each tied to the TipoAtorPapel it applies to. The first four map to
 * the matching administrator or manager kind, and all the rest map to LOTACAO. getNome returns the
 * constant name, and getPerfisMunicipais filters the constants by kind.
 */
package br.ufsc.bridge.pec.model.perfil;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import br.ufsc.bridge.pec.model.papel.TipoAtorPapel;

import lombok.Getter;

@Getter
public enum PerfilPadrao {

	INSTALADOR(TipoAtorPapel.ADMINISTRADOR_GERAL),
	ADMINISTRADOR_MUNICIPAL(TipoAtorPapel.ADMINISTRADOR_MUNICIPAL),
	GESTOR_ESTADUAL(TipoAtorPapel.GESTOR_ESTADUAL),
	GESTOR_MUNICIPAL(TipoAtorPapel.GESTOR_MUNICIPAL),
	/**
	 * From here on every profile belongs to a lotação; no constant maps to ESTAGIO.
	 */
	ACE(TipoAtorPapel.LOTACAO),
	ACS(TipoAtorPapel.LOTACAO),
	ACSI(TipoAtorPapel.LOTACAO),
	ASB(TipoAtorPapel.LOTACAO),
	ASB_CEO(TipoAtorPapel.LOTACAO),
	AUXILIAR_TECNICO_ENFERMAGEM(TipoAtorPapel.LOTACAO),
	AUXILIAR_TECNICO_ENFERMAGEM_AD(TipoAtorPapel.LOTACAO),
	CADASTRO_SI(TipoAtorPapel.LOTACAO),
	CIRURGIAO_DENTISTA(TipoAtorPapel.LOTACAO),
	CIRURGIAO_DENTISTA_CEO(TipoAtorPapel.LOTACAO),
	COORDENADOR_AD(TipoAtorPapel.LOTACAO),
	COORDENADOR_CEO(TipoAtorPapel.LOTACAO),
	COORDENADOR_SI(TipoAtorPapel.LOTACAO),
	COORDENADOR_UBS(TipoAtorPapel.LOTACAO),
	DIGITADOR(TipoAtorPapel.LOTACAO),
	DIGITADOR_SI(TipoAtorPapel.LOTACAO),
	EDICAO_ALDEADO(TipoAtorPapel.LOTACAO),
	ENFERMEIRO(TipoAtorPapel.LOTACAO),
	ENFERMEIRO_AD(TipoAtorPapel.LOTACAO),
	ESCUTA_INICIAL(TipoAtorPapel.LOTACAO),
	FARMACEUTICO(TipoAtorPapel.LOTACAO),
	MEDIADOR_INTERCULTURAL(TipoAtorPapel.LOTACAO),
	MEDICO(TipoAtorPapel.LOTACAO),
	MEDICO_AD(TipoAtorPapel.LOTACAO),
	OUTROS_PROF_NIVEL_SUPERIOR_EMULTI(TipoAtorPapel.LOTACAO),
	OUTRO_PROF_NIVEL_MEDIO_TECNICO(TipoAtorPapel.LOTACAO),
	OUTRO_PROF_NIVEL_MEDIO_TECNICO_AD(TipoAtorPapel.LOTACAO),
	OUTRO_PROF_NIVEL_SUPERIOR(TipoAtorPapel.LOTACAO),
	OUTRO_PROF_NIVEL_SUPERIOR_AD(TipoAtorPapel.LOTACAO),
	RECEPCAO(TipoAtorPapel.LOTACAO),
	TACS(TipoAtorPapel.LOTACAO),
	TSB(TipoAtorPapel.LOTACAO),
	TSB_CEO(TipoAtorPapel.LOTACAO);

	private final TipoAtorPapel tipoPerfil;

	PerfilPadrao(TipoAtorPapel tipoPerfil) {
		this.tipoPerfil = tipoPerfil;
	}

	public String getNome() {
		return name();
	}

	/**
	 * The standard profiles that each municipality holds (every one but the installer's and the state manager's).
	 */
	public static List<PerfilPadrao> getPerfisMunicipais() {
		// Filtering by kind rather than by listing constants means a new LOTACAO profile is
		// included with no change here. The result keeps declaration order and is a new list on
		// each call; for example, it starts ADMINISTRADOR_MUNICIPAL, GESTOR_MUNICIPAL, ACE.
		return Arrays.stream(values())
				.filter(perfil -> perfil.tipoPerfil != TipoAtorPapel.ADMINISTRADOR_GERAL && perfil.tipoPerfil != TipoAtorPapel.GESTOR_ESTADUAL)
				.collect(Collectors.toList());
	}
}
