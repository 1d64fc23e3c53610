package br.ufsc.bridge.pec.backend.module.acesso.model;

/**
 * The arguments of a page of a professional's accesses; the accesses are listed whole, so it carries no filter.
 */
public class AcessosConnectionInput {
}
