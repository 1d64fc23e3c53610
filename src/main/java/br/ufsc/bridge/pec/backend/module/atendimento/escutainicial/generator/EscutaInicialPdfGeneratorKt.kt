package br.ufsc.bridge.pec.backend.module.atendimento.escutainicial.generator
