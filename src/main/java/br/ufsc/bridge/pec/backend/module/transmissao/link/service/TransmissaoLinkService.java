/*
 * Service behind the destination link screens, which are backed by Node rows. It runs connection
 * tests, checks name and hostname uniqueness for the form validators, and hands paging, insert,
 * update and status toggling to command objects. Every write first records an audit entry through
 * the auditor and then runs the change inside the same transaction.
 */
package br.ufsc.bridge.pec.backend.module.transmissao.link.service;

import br.ufsc.bridge.pec.backend.app.config.security.UserPrincipal;
import br.ufsc.bridge.pec.backend.module.graphql.transmissao.model.ResultadoTesteConexao;
import br.ufsc.bridge.pec.backend.module.transmissao.link.command.TransmissaoLinkAuditor;
import br.ufsc.bridge.pec.backend.module.transmissao.link.command.TransmissaoLinkInsert;
import br.ufsc.bridge.pec.backend.module.transmissao.link.command.TransmissaoLinkPagingQuery;
import br.ufsc.bridge.pec.backend.module.transmissao.link.command.TransmissaoLinkUpdate;
import br.ufsc.bridge.pec.backend.module.transmissao.link.model.TransmissaoLinkInsertDto;
import br.ufsc.bridge.pec.backend.module.transmissao.link.model.TransmissaoLinkPagingQueryFiltroDto;
import br.ufsc.bridge.pec.backend.module.transmissao.link.model.TransmissaoLinkUpdateDto;
import br.ufsc.bridge.pec.backend.transport.TransmissaoLinkConnectionValidator;
import br.ufsc.bridge.pec.backend.transport.TransmissaoLinkConnectionValidator.ValidationState;
import br.ufsc.bridge.pec.data.DAO;
import br.ufsc.bridge.pec.model.transmissao.Node;
import br.ufsc.bridge.pec.model.transmissao.q4.QNode;

import org.springframework.data.domain.Page;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;

@Component
@Slf4j
@RequiredArgsConstructor
public class TransmissaoLinkService {

    private final TransmissaoLinkPagingQuery pagingQuery;
    private final TransmissaoLinkUpdate updateLink;
    private final TransmissaoLinkInsert insertLink;
    private final TransmissaoLinkConnectionValidator validaLink;
    private final DAO dao;
    private final TransmissaoLinkAuditor auditor;


    /**
     * Looks up the link's hostname, checks that destination, and stores whether the test passed on
     * the link itself.
     */
    @Transactional
    public ResultadoTesteConexao testarConexao(final Long id) {
        final QNode qTransmissaoLink = QNode.node;

        // Querydsl's fetchFirst yields null when no link has this id, so the validator may receive
        // a null address.
        final String address = this.dao.queryFactory()
                .select(qTransmissaoLink.hostname)
                .from(qTransmissaoLink)
                .where(qTransmissaoLink.id.eq(id))
                .fetchFirst();

        final ValidationState validationState = this.validaLink.validateDestination(address);

        // Only the VALIDO state counts as a pass; every other state is recorded as a failed test.
        boolean resultadoTeste = validationState.equals(ValidationState.VALIDO);

        final Node node = this.updateLink.testaConexao(id, resultadoTeste);

        // The result carries the updated link along with the state's description, so the caller
        // can show why a test failed.
        final ResultadoTesteConexao teste = new ResultadoTesteConexao();
        teste.setLink(node);
        teste.setValidationDescription(validationState.getDescricao());

        return teste;
    }

    /**
     * Unlike the name check, this compares hostnames exactly and excludes no link, so any existing
     * row with that hostname counts as a repeat.
     */
    public boolean hostnameRepetido(final String hostname){
        final QNode qTransmissaoLink = QNode.node;

        return !this.dao.queryFactory()
                .selectFrom(qTransmissaoLink)
                .where(qTransmissaoLink.hostname.eq(hostname))
                .where()
                .fetch()
                .isEmpty();
    }

    /**
     * The name match ignores case, so "Central" and "central" count as repeated. When ignoreId is
     * given, that link is left out, so an edit keeping its own name is not reported as repeated.
     */
    public boolean nomeRepetido(final String name, final Long ignoreId){
        final QNode qTransmissaoLink = QNode.node;

        return !this.dao.queryFactory()
                .selectFrom(qTransmissaoLink)
                .where(qTransmissaoLink.name.equalsIgnoreCase(name))
                .where(ignoreId != null ? qTransmissaoLink.id.ne(ignoreId) : null)
                .fetch()
                .isEmpty();
    }

    public Page<Node> getPage(final TransmissaoLinkPagingQueryFiltroDto filtro){
        return this.pagingQuery.getPage(filtro);
    }

    /**
     * The audit runs before the insert, so the audit entry is written even though the new id is
     * not yet known.
     */
    @Transactional
    public Long insertLink(final TransmissaoLinkInsertDto form, final UserPrincipal usuarioLogado) {
        this.auditor.auditCreate(form, usuarioLogado);

        return this.insertLink.insertLink(form);
    }

    @Transactional
    public Long removeLink(final Long id, final UserPrincipal usuarioLogado){
        this.auditor.auditRemove(id, usuarioLogado);

        // A reference is used rather than a full load, and its id is returned after removal.
        final Node node = this.dao.getReference(Node.class, id);
        this.dao.safeRemove(node);

        return node.getId();
    }

    @Transactional
    public Long alternarStatusLink(final Long id, final UserPrincipal usuarioLogado){
        this.auditor.auditStatusChange(id, usuarioLogado);

        return this.updateLink.alternarStatusLink(id);
    }

    @Transactional
    public Long updateLink(final TransmissaoLinkUpdateDto form, final UserPrincipal usuarioLogado){
        this.auditor.auditUpdate(form, usuarioLogado);

        return this.updateLink.updateLink(form);
    }

    /**
     * Reports true only when the link exists and its hostname equals one fixed hostname exactly; a
     * missing id gives false.
     */
    public boolean isCentralizadorNacional(final Long id) {

        final Node reference = this.dao.safeFind(Node.class, id);

        return reference != null && "esusab.bradebex.gov.br".equals(reference.getHostname());
    }
}
