/*
 * User account with a login, a password field, access counters, several flags and several
 * timestamps.
 */
package br.ufsc.bridge.pec.model.usuario;

import java.time.Instant;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class Usuario {

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	private String login;

	private String senha;

	private Boolean bloqueado;

	private Integer numTentativasAcesso;

	/**
	 * These three are primitives, unlike the Boolean fields around them. They default to false,
	 * and a NULL in their columns cannot be loaded into them.
	 */
	private boolean forcarTrocaSenha;

	private boolean visualizouNovidades;

	private boolean termoUso;

	private Boolean notificaNovidadesVersao;

	private Boolean pesquisaSatisfacaoRespondida;

	private Instant dataPesquisaSatisfacaoRespondida;

	private Instant dataPrimeiroLoginDaVersao;

	private Instant dataUltimaAtualizacaoSenha;

	private Instant dataEnvioEmailRecuperarSenha;

	private Boolean aceitouTermoTeleinterconsulta;
}
