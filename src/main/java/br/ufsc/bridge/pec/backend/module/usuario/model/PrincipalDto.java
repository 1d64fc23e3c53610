/*
 * Carries the session to the client: the user, the access, the resource URIs, the session uuid,
 * and a gov.br access token with its expiry instant. Lombok's @Data generates the accessors.
 */
package br.ufsc.bridge.pec.backend.module.usuario.model;

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal;
import br.ufsc.bridge.pec.backend.module.acesso.model.AcessoSessaoDto;

import java.time.Instant;
import java.util.List;

import lombok.Data;

/**
 * The session as the client sees it (the GraphQL `sessao`): the user, the selected access and the
 * URIs of the resources that the access grants.
 */
@Data
public class PrincipalDto {

    private String uuidSessao;
    private UserPrincipal.Usuario usuario;
    private AcessoSessaoDto acesso;
    private List<String> recursos;
    private String govBrAccessToken;
    private Instant accessTokenExpiresAt;
}
